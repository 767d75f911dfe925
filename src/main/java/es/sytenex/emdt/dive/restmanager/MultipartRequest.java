package es.sytenex.emdt.dive.restmanager;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A POST that uploads one bitmap as a JPEG file part of a multipart/form-data body. The part is
 * named after the given MultipartFiles value. Subclasses parse the answer.
 */
public abstract class MultipartRequest<T> extends Request<T> {

    /**
     * The file parts the server accepts; each name is sent as the form field name.
     */
    public enum MultipartFiles { feedbackimg }

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final Response.Listener<T> listener;
    private final Bitmap image;
    private final MultipartFiles part;
    /**
     * Kept fixed per request, so the Content-Type header and the body use the same boundary.
     */
    private final String boundary = "DiveBoundary" + System.currentTimeMillis();

    public MultipartRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener,
                            Bitmap image, MultipartFiles part) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.image = image;
        this.part = part;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            body.write((TWO_HYPHENS + boundary + LINE_END).getBytes("UTF-8"));
            // With part feedbackimg this writes name="feedbackimg"; filename="feedbackimg.jpg".
            body.write(("Content-Disposition: form-data; name=\"" + part.name() + "\"; filename=\""
                    + part.name() + ".jpg\"" + LINE_END).getBytes("UTF-8"));
            // The empty line ends the part headers; the JPEG bytes follow directly.
            body.write(("Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes("UTF-8"));
            // Written at quality 90, straight into the body between the part headers and the
            // closing delimiter.
            image.compress(Bitmap.CompressFormat.JPEG, 90, body);
            // The closing delimiter is the boundary with "--" on both sides, followed by CRLF.
            body.write((LINE_END + TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            // UTF-8 is a required charset and ByteArrayOutputStream.write does not throw, so this
            // branch does not run.
            e.printStackTrace();
        }
        return body.toByteArray();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
