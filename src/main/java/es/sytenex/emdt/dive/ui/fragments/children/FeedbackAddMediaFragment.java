/*
 * Builds the second step of a feedback flow: the user enters a list of links and attaches images,
 * and both lists are handed to the FeedbackListener that came in through the fragment arguments.
 * Tapping the image area checks runtime permissions on API 23 and above, then opens a chooser
 * offering gallery picking plus a camera capture that writes to a file whose URI is kept in
 * cameraImageUri and saved across recreation. onActivityResult decodes whichever result arrives,
 * whether a camera file, a gallery URI resolved to a file path, or an inline thumbnail bitmap. It
 * scales the bitmap, rotates some paths by EXIF orientation, and appends it to images. The public
 * confirmRemoveImage asks before deleting an image.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.network.listeners.FeedbackListener;
import es.sytenex.emdt.dive.ui.handlers.ActivityHandler;
import es.sytenex.emdt.dive.ui.fragments.adapters.FeedbackImagesAdapter;
import es.sytenex.emdt.dive.ui.fragments.adapters.FeedbackLinksAdapter;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.ui.utils.views.SpacingItemDecoration;
import es.sytenex.emdt.dive.ui.utils.views.StrokeItemDecoration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"FieldCanBeLocal", "deprecation"})
public class FeedbackAddMediaFragment extends Fragment
{
    // Holds this fragment so the anonymous listener in onCreateView can pass the fragment to the
    // images adapter.
    private FeedbackAddMediaFragment self;
    private FeedbackListener          listener;
    // Shared with the links adapter and the feedback listener by reference, so all three see the
    // same entries.
    private ArrayList<String>         links;
    // Holds the scaled, decoded bitmaps shown in the grid; the same list object is also handed to
    // the listener.
    private ArrayList<Bitmap>         images;
    private FeedbackImagesAdapter     imagesAdapter;

    // Points at the file the camera is asked to write to; it is read back in onActivityResult when
    // the result carries no image of its own.
    private Uri cameraImageUri = null;


    /*********************************************************************************************/
    /************************************* HANDLER ***********************************************/
    /*********************************************************************************************/

    private final ActivityHandler handler = new ActivityHandler()
    {
        @Override
        protected void handleMessage(Activity activity, Message msg)
        {
            // Message 0 opens the camera, but only when an activity was set on the handler before
            // the message arrived.
            if (activity != null)
            {
                switch (msg.what)
                {
                    case 0:
                        openCameraIntent();
                        break;
                }
            }
        }
    };


    /*********************************************************************************************/
    /*********************************** INSTANCE OBJECTS ****************************************/
    /*********************************************************************************************/

    public static FeedbackAddMediaFragment newInstance(FeedbackListener listener)
    {
        // The listener travels in the arguments bundle as a Parcelable, so it is restored along
        // with the fragment.
        FeedbackAddMediaFragment fragment = new FeedbackAddMediaFragment();
        Bundle                   bundle   = new Bundle();
        bundle.putParcelable("LISTENER", listener);

        fragment.setArguments(bundle);

        return fragment;
    }


    /*********************************************************************************************/
    /*********************************** CLASS METHODS *******************************************/
    /*********************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        self = this;

        links = new ArrayList<>();
        // The list starts with one empty entry so there is always a field to type the first link
        // into.
        links.add("");

        images = new ArrayList<>();

        // The camera file URI is restored here because the fragment can be recreated while the
        // camera app is in front.
        if (savedInstanceState != null)
        {
            cameraImageUri = savedInstanceState.getParcelable("CAMERA_IMAGE_URI");
        }

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // Without arguments the listener stays null, and onCreateView and onResume call it
            // directly.
            listener = arguments.getParcelable("LISTENER");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saving the URI lets onActivityResult find the camera file after recreation; without it,
        // the data-less camera result would add nothing.
        outState.putParcelable("CAMERA_IMAGE_URI", cameraImageUri);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_feedback_two, container, false);

        Typeface latoRegular = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_REGULAR);
        ((TextView) view.findViewById(R.id.feedback_step_two_title)).setTypeface(latoRegular);

        RecyclerView linksRecycler = (RecyclerView) view.findViewById(R.id.feedback_step_two_url_recycler);
        linksRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        linksRecycler.addItemDecoration(new StrokeItemDecoration(getResources().getDimensionPixelOffset(R.dimen.stroke)));
        final FeedbackLinksAdapter linksAdapter = new FeedbackLinksAdapter(getContext(), links);
        linksRecycler.setAdapter(linksAdapter);

        TextView addLink = (TextView) view.findViewById(R.id.feedback_step_two_add_link);
        addLink.setTypeface(latoRegular);
        addLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A new empty field is added only when fewer than five exist and the last one is
                // filled; for example, with the entries "x" and "" a tap does nothing.
                if (links.size() < 5 && !links.get(links.size() - 1).equals(""))
                {
                    links.add("");
                    linksAdapter.notifyItemInserted(links.size() - 1);
                }
            }
        });

        RecyclerView imagesRecycler = (RecyclerView) view.findViewById(R.id.feedback_step_two_image_recycler);
        // The images show in a four-column grid.
        imagesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        imagesRecycler.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.feedback_two_images_row_padding)));
        // The adapter receives this fragment along with the list it displays.
        imagesAdapter = new FeedbackImagesAdapter(images, self);
        imagesRecycler.setAdapter(imagesAdapter);
        RelativeLayout addImage = (RelativeLayout) view.findViewById(R.id.feedback_step_two_add_image_container);
        addImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The tap is ignored once eight images are held; each result adds one image, so a
                // tap at seven can still reach eight.
                if (images.size() < 8)
                {
                    // Runtime permissions apply from API 23; older versions open the chooser
                    // directly.
                    if (Build.VERSION.SDK_INT > 22)
                    {
                        checkCameraPermissions();
                    }
                    else
                    {
                        openCameraIntent();
                    }
                }
            }
        });
        TextView addImageTxt = (TextView) view.findViewById(R.id.feedback_step_two_add_image_txt);
        addImageTxt.setTypeface(latoRegular);

        // The same list objects go to the listener, so links and images added later reach it
        // without a further call.
        listener.setFeedbackStepTwoData(links, images);

        return view;
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, so the top-bar buttons are reset each time the screen returns.
        listener.setTopBarButtons(1);

        /**************************************** ANALYTICS ****************************************/

        HashMap<String, Object> data = new HashMap<>();
        data.put(AnalyticsKeys.NAME, "feedback_missing_info_add_media");
        data.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        data.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        data.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());

        // Sends one screen event per resume, with the current epoch milliseconds in the time
        // field.
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, data);
    }


    /*********************************************************************************************/
    /******************************* REUSE AND OTHER FUNCTIONS ***********************************/
    /*********************************************************************************************/

    public void confirmRemoveImage(final int position)
    {
        // The position is captured when the dialog is built, and OK removes the bitmap at that
        // index.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.FEEDBACK_REMOVE_IMAGE));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                images.remove(position);
                imagesAdapter.notifyItemRemoved(position);
                // After removal, every remaining item is rebound so its stored position matches
                // the list; removing index 1 of 3 shifts the old index 2 down to 1.
                imagesAdapter.notifyItemRangeChanged(0, images.size());
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

/*********************************************************************************************/
    /************************************* PERMISIONS ********************************************/
    /*********************************************************************************************/

    private void checkCameraPermissions()
    {
        // The camera opens immediately only when all three permissions are granted; if any one is
        // missing, the code goes on to the rationale or the request.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            openCameraIntent();
        }
        else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            // The rationale dialog appears if the system says it should be shown for any one of
            // the three permissions.
            showPermissionRationale();
        }
        else
        {
            // Request code 1 is what onRequestPermissionsResult matches.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            // Only the first result is checked, which is the camera permission in the order it was
            // requested; the storage results are not looked at.
            case 1:
                //If request is cancelled, the result arrays are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // The camera is opened through a handler message rather than called directly,
                    // so it runs from the message queue after this callback returns.
                    handler.setActivity(getActivity());
                    handler.sendMessage(handler.obtainMessage(0));
                }
                else
                {
                    //Permission denied - explain why it is needed and ask again
                    showPermissionRationale();
                }
                break;
        }
    }


    /***********************************************************************************************/
    /*************************************++ CAMERA ***********************************************/
    /***********************************************************************************************/

    private void openCameraIntent()
    {

        try
        {
            // The file name is built from the current epoch milliseconds, placed in the external
            // storage root.
            File _photoFile = new File(Environment.getExternalStorageDirectory()
                                       + java.io.File.separator
                                       + "img_"
                                       + String.valueOf(System.currentTimeMillis())
                                       + ".jpg");
            cameraImageUri = Uri.fromFile(_photoFile);

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The output extra is set here for every device and set again below for the rest, so
            // the camera writes to the same file either way.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(_photoFile));

            String manufacturer = android.os.Build.MANUFACTURER;

            // For manufacturer names containing none of the four listed strings, the extra is
            // overwritten with cameraImageUri, which points to the same file.
            if (!manufacturer.contains("samsung")
                && !manufacturer.contains("Sony")
                && !manufacturer.contains("LGE")
                && !manufacturer.contains("bq"))
            {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            }

            // The chooser wraps a gallery pick for any image type, and the capture intent is added
            // as an extra initial choice, so the user sees both.
            Intent selectFileChooserIntent = new Intent(Intent.ACTION_PICK);
            selectFileChooserIntent.setType("image/*");
            Intent  chooserIntent = Intent.createChooser(selectFileChooserIntent, "Image Chooser");
            Intent  temp          = captureIntent;
            Parcelable[] parcelableArray = new Parcelable[]{temp};

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, parcelableArray);
            // Request code 2888 routes the result to the main branch of onActivityResult.
            startActivityForResult(chooserIntent, 2888);
        }
        catch (Exception exception)
        {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap profileImage = null;
        // Results that are cancelled or carry another request code add nothing, except for request
        // code 0, which is handled below.
        if (requestCode == 2888 && resultCode == Activity.RESULT_OK)
        {
            // A null intent is treated as a camera capture that wrote only to the output file.
            if (data == null)
            {
                if (cameraImageUri != null)
                {
                    // The image is read through the content resolver, scaled to 600 by 600, and
                    // only then rotated using the EXIF data at the file path.
                    if (cameraImageUri.toString().trim().length() > 0)
                    {
                        InputStream imageStream = null;
                        Bitmap      bitmap      = null;
                        try
                        {
                            imageStream = getActivity().getContentResolver().openInputStream(cameraImageUri);
                            bitmap = BitmapFactory.decodeStream(imageStream);
                            imageStream.close();
                        }
                        catch (IOException ioe)
                        {
                            ioe.printStackTrace();
                            // If the file cannot be opened or read, the method returns without
                            // adding an image.
                            return;
                        }
                        profileImage = UiUtils.scaleBitmap(bitmap, 600, 600);

                        int angle = 0;
                        try
                        {
                            // When the EXIF data cannot be read, angle stays 0 and the image is
                            // added unrotated.
                            ExifInterface ei = new ExifInterface(cameraImageUri.getPath());
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                                 ExifInterface.ORIENTATION_NORMAL);

                            angle = UiUtils.rotationFromOrientation(orientation);
                        }
                        catch (IOException ioe)
                        {
                            ioe.printStackTrace();
                        }

                        profileImage = UiUtils.rotateBitmap(profileImage, angle);

                        images.add(profileImage);
                        imagesAdapter.notifyItemInserted(images.size() - 1);
                    }
                }
            }
            else
            {
                // An intent without extras is handled as a gallery pick identified by its data
                // URI.
                Bundle extras = data.getExtras();
                if (extras == null)
                {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri != null && selectedImageUri.toString().trim().length() > 0)
                    {

                        String[] filePath = {MediaStore.Images.Media.DATA};
                        // The URI is resolved to a file path through the media store DATA column;
                        // the method returns with nothing added if there is no cursor, no row or
                        // no such column.
                        Cursor   c        = getActivity().getContentResolver().query(selectedImageUri, filePath, null, null, null);
                        if (c == null)
                        {
                            return;
                        }
                        boolean found = c.moveToFirst();
                        int    columnIndex  = c.getColumnIndex(filePath[0]);
                        String picturePath  = found && columnIndex >= 0 ? c.getString(columnIndex) : null;
                        c.close();
                        if (picturePath == null)
                        {
                            return;
                        }
                        // On this path the bitmap is rotated first and scaled second, which is the
                        // reverse of the camera-file path.
                        profileImage = BitmapFactory.decodeFile(picturePath);

                        ExifInterface ei = null;
                        try
                        {
                            ei = new ExifInterface(picturePath);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        // When the EXIF data cannot be read, normal orientation is assumed, which
                        // means a rotation angle of 0.
                        int orientation = ei != null ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;

                        int angle = UiUtils.rotationFromOrientation(orientation);

                        profileImage = UiUtils.rotateBitmap(profileImage, angle);

                        profileImage = UiUtils.scaleBitmap(profileImage, 600, 600);

                        images.add(profileImage);
                    }
                    else
                    {
                        // With no usable URI, the result falls back to the camera file. Images
                        // added here are not rotated, and the adapter is notified before the
                        // method returns.
                        if (cameraImageUri != null)
                        {
                            if (cameraImageUri.toString().trim().length() > 0)
                            {

                                InputStream imageStream = null;
                                Bitmap      bitmap      = null;
                                try
                                {
                                    imageStream = getActivity().getContentResolver().openInputStream(cameraImageUri);
                                    bitmap = BitmapFactory.decodeStream(imageStream);
                                    imageStream.close();
                                }
                                catch (IOException ioe)
                                {
                                    ioe.printStackTrace();
                                    return;
                                }
                                profileImage = UiUtils.scaleBitmap(bitmap, 600, 600);
                                images.add(profileImage);
                                imagesAdapter.notifyItemInserted(images.size() - 1);
                            }
                        }
                        return;
                    }
                }
                else
                {
                    // When extras exist, the bitmap under the key "data" is used first; if it is
                    // absent, the image comes from the file path behind the data URI.
                    profileImage = (Bitmap) extras.get("data");
                    if (profileImage == null)
                    {
                        Uri selectedImageUri = data.getData();
                        if (selectedImageUri == null)
                        {
                            return;
                        }
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor   c        = getActivity().getContentResolver().query(selectedImageUri, filePath, null, null, null);
                        if (c == null)
                        {
                            return;
                        }
                        // This lookup does not check the row or column, unlike the extras-less
                        // branch above.
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        String picturePath = c.getString(columnIndex);
                        c.close();
                        profileImage = (Bitmap) BitmapFactory.decodeFile(picturePath);
                    }
                    // Images on this path are scaled but never rotated.
                    profileImage = UiUtils.scaleBitmap(profileImage, 600, 600);
                    images.add(profileImage);
                }
                // Both the gallery path and the extras path reach this single notify after
                // appending, so the grid shows the new last item.
                imagesAdapter.notifyItemInserted(images.size() - 1);
            }
        }
        else if (requestCode == 0)
        {
            // For request code 0, the chooser reopens if any one of the three permissions is
            // granted.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                openCameraIntent();
            }
        }
    }


    private void showPermissionRationale()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // OK asks for all three permissions again with request code 1, which leads back to
        // onRequestPermissionsResult.
        builder.setMessage(getString(R.string.MULTIMEDIA_NEED_ACCESS));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
