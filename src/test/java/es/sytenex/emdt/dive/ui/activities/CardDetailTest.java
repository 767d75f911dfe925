package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.core.DiveService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The card detail screen as Dive opens it (CARD_ID/CARD_TYPE extras, DiveService started),
 * against the stub backend's data set.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {

    private ServiceController<DiveService> service;
    private final List<ActivityController<CardDetail>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.start();
        service = Robolectric.buildService(DiveService.class).create();
    }

    @After
    public void tearDown() {
        for (ActivityController<CardDetail> controller : opened) {
            controller.pause().stop().destroy();
        }
        service.destroy();
    }

    private CardDetail open(Intent intent) {
        final ActivityController<CardDetail> controller = Robolectric.buildActivity(CardDetail.class, intent).setup();
        opened.add(controller);
        final CardDetail activity = controller.get();
        TestBackend.await(() -> modules(activity) != null && modules(activity).getChildCount() > 0, 15000);
        return activity;
    }

    private CardDetail open(String cardId, String type) {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent(context, CardDetail.class);
        intent.putExtra("CARD_ID", cardId);
        intent.putExtra("CARD_TYPE", type);
        intent.putExtra("CARD_WITH_RELATIONS", true);
        intent.putExtra("is_carousel", false);
        return open(intent);
    }

    private static LinearLayout modules(CardDetail activity) {
        final View container = activity.findViewById(R.id.carddetail_container);
        return container == null ? null : (LinearLayout) container.findViewById(R.id.section_modules);
    }

    private static void texts(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    private static TextView findText(View root, String text) {
        final List<TextView> views = new ArrayList<>();
        texts(root, views);
        for (TextView view : views)
            if (view.getText() != null && view.getText().toString().contains(text))
                return view;
        return null;
    }

    private static JSONArray cards() throws Exception {
        final String json = new String(Files.readAllBytes(new File("stubs/backend/data/cards.json").toPath()), StandardCharsets.UTF_8);
        final Object root = new org.json.JSONTokener(json).nextValue();
        return root instanceof JSONArray ? (JSONArray) root : ((JSONObject) root).getJSONArray("cards");
    }

    @Test
    public void opensEachCardTypeWithItsModulesFilled() throws Exception {
        final JSONArray cards = cards();
        final HashMap<String, JSONObject> oneOfEachType = new HashMap<>();
        for (int i = 0; i < cards.length(); i++) {
            final JSONObject card = cards.getJSONObject(i);
            if (!oneOfEachType.containsKey(card.getString("type")))
                oneOfEachType.put(card.getString("type"), card);
        }
        assertTrue(oneOfEachType.size() > 1);
        for (JSONObject card : oneOfEachType.values()) {
            final CardDetail activity = open(card.getString("card_id"), card.getString("type"));
            final LinearLayout modules = modules(activity);
            assertNotNull(card.getString("type") + " shows its title", findText(modules, card.getString("title")));
        }
    }
}
