/*
 * Robolectric tests run the main screen, the home, category, model list and search screens against
 * the backend server that AppTestSupport.backend() returns. Before each test, setUp creates a new
 * account, logs it in through the app's Retrofit login API and stores the id, token and user bean
 * in DataInitialization, so every screen loads data for that account. The helpers lay a
 * RecyclerView out at a fixed size so its view holders exist, then read row counts and titles or
 * click rows. Activities that a click starts are checked through the intent in the Robolectric
 * shadow, and asynchronous loads are awaited with AppTestSupport.waitFor.
 */
package com.meltafen.mos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.meltafen.hs_network_library.DefultRresult;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.hs_network_library.bean.PhoneCutFilmModelBean;
import com.meltafen.mos.AppTestSupport;
import com.meltafen.mos.R;
import com.meltafen.mos.data.DataInitialization;
import com.meltafen.mos.main.Main.MainFragmentActivity;
import com.meltafen.mos.main.category.CategoryFragment;
import com.meltafen.mos.main.category.model.ModelActivity;
import com.meltafen.mos.main.category.search.SearchActivity;
import com.meltafen.mos.main.cut.CutActivity;
import com.meltafen.mos.main.home.HomeFragment;
import com.meltafen.mos.main.mine.MineFragment;
import com.meltafen.mos.main.statistics.StatisticsFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.CatalogueRoutes;

/** Main screen and catalogue against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Set again in each setUp. The tests add favourites to it through CatalogueRoutes.
     */
    private BackendServer server;
    /**
     * Holds the id the login returned. addCommon uses it so that favourites belong to the
     * signed-in account.
     */
    private String accountId;

    /** Signs a new account in through the app's Api and stores it as the login does. */
    @Before
    public void setUp() {
        server = AppTestSupport.backend();
        // Picasso takes its context from this content provider, and the screens load their images
        // through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The nanoTime suffix keeps account names distinct across tests that share one server.
        String name = "cat" + System.nanoTime();
        server.state().addAccount(name, "pw");
        // blockingFirst makes setUp wait for the single login reply, whose result field holds the
        // account id used by every later call.
        DefultRresult login = RetrofitClient.getInstance().getApiLogin().login("", name, "pw").blockingFirst();
        accountId = login.getResult();
        DataInitialization.getInstance().setAccountId(accountId);
        DataInitialization.getInstance().setToken(login.getToken());
        // The user bean is fetched for the same id, so what the screens read locally matches the
        // backend.
        DataInitialization.getInstance().setUserBean(RetrofitClient.getInstance().getApiUser().getUserInfo(accountId).blockingFirst());
    }

    /**
     * Returns the first fragment of the requested type. If there is none it throws an
     * AssertionError naming the class, so the test fails with a readable message and not a null
     * pointer.
     */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A RecyclerView creates view holders only after measure and layout. Forcing an exact 720 by
     * 4000 size binds every row of these short lists, such as all ten hot rows, so
     * findViewHolderForAdapterPosition finds them.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    /**
     * Counts the adapter's items. The count does not depend on which rows are laid out.
     */
    private static int count(View root, int id) {
        return list(root, id).getAdapter().getItemCount();
    }

    /** Title text of the row at position as it is shown. */
    private static String title(View root, int id, int position) {
        // Throws a NullPointerException if the row at that position was not bound by the layout in
        // list.
        return ((TextView) list(root, id).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.id_item_title_textView)).getText().toString();
    }

    /**
     * The click goes through the row's own item view, which runs the same listener that a tap
     * would.
     */
    private static void click(View root, int id, int position) {
        list(root, id).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Returns the ids in adapter order so that the ordering can be compared as one list.
     */
    private static List<String> ids(List<PhoneCutFilmModelBean> beans) {
        List<String> ids = new ArrayList<>();
        for (PhoneCutFilmModelBean b : beans) ids.add(b.getId());
        return ids;
    }

    /**
     * Robolectric removes the intent from its queue when it is read, so each call returns the next
     * started activity and returns null when none is left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    // Four tabs switched by hiding and showing; back is kept.
    @Test
    public void mainScreenSwitchesTabs() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before any tab is selected.
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity activity = controller.get();
        BottomNavigationBar bar = activity.findViewById(R.id.id_main_fragment_bottom_navigationbar);
        List<Fragment> shown = new ArrayList<>();
        // After each selection the main looper is idled so the fragment transaction commits. The
        // fragments that are not hidden at that point are collected, which gives one entry per
        // selection in the order 1, 2, 3, 0.
        for (int tab : new int[]{1, 2, 3, 0}) {
            bar.selectTab(tab);
            ShadowLooper.idleMainLooper();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (!f.isHidden()) shown.add(f);
        }
        assertTrue(shown.get(0) instanceof CategoryFragment);
        assertTrue(shown.get(1) instanceof StatisticsFragment);
        assertTrue(shown.get(2) instanceof MineFragment);
        assertTrue(shown.get(3) instanceof HomeFragment);
        // Exactly four entries means each selection left exactly one fragment visible.
        assertEquals(4, shown.size());
        assertEquals(activity.getString(R.string.k_statistics), ((TextView) shown.get(1).getView().findViewById(R.id.toolbar_title_textView)).getText().toString());
        // onKeyDown returns false for back and the activity does not finish, so back keeps the
        // main screen.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // Rotated, or with the phone's language changed, the same screen stays with its four tabs,
        // and the application's texts keep the app's language.
        for (String change : new String[]{"+land", "+fr"}) {
            // The first pass changes the orientation to landscape and the second changes the
            // locale to French. assertSame checks that the controller still holds the same
            // activity instance, so neither change recreated it.
            RuntimeEnvironment.setQualifiers(change);
            controller.configurationChange();
            assertSame(activity, controller.get());
        }
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
        // The string resource still returns its default text after the switch to French.
        assertEquals("账号或密码错误", RuntimeEnvironment.getApplication().getString(R.string.k_login_error));

        // Recreated by the system, the restored home lists keep their own kind.
        controller.recreate();
        HomeFragment home = fragment(controller.get().getSupportFragmentManager().getFragments(), HomeFragment.class);
        // The first child fragment of home is the hot list. After the restore it must still load
        // ten rows, like a hot list.
        View hot = home.getChildFragmentManager().getFragments().get(0).getView();
        AppTestSupport.waitFor(() -> count(hot, R.id.id_home_list_recyclerview) == 10);
    }

    // Hot list (ten rows by cut count), common list, device values; a hot row opens the cut screen.
    @Test
    public void homeShowsHotAndCommonListsAndDeviceValues() throws Exception {
        // The favourite is added before the activity is built, so the first load of the common
        // list already contains model 202.
        CatalogueRoutes.of(server).addCommon(accountId, "202");
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        HomeFragment home = fragment(activity.getSupportFragmentManager().getFragments(), HomeFragment.class);
        List<Fragment> lists = home.getChildFragmentManager().getFragments();
        View hot = lists.get(0).getView(), common = lists.get(1).getView();
        AppTestSupport.waitFor(() -> count(hot, R.id.id_home_list_recyclerview) == 10 && count(common, R.id.id_home_list_recyclerview) == 1);
        // The same hot list is fetched through the API, sorted by cut count in descending order.
        // Each of the first ten rows must show that model's cut count as its message text.
        List<PhoneCutFilmModelBean> all = RetrofitClient.getInstance().getApiCatalogue().getHotCutFilmList("r_main.cutcount desc", "").blockingFirst();
        for (int i = 0; i < 10; i++) {
            assertEquals(all.get(i).getCutcount(), ((TextView) list(hot, R.id.id_home_list_recyclerview).findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.id_item_message_textView)).getText().toString());
        }
        assertTrue(title(hot, R.id.id_home_list_recyclerview, 0).contains(all.get(0).getModelname()));
        assertTrue(title(common, R.id.id_home_list_recyclerview, 0).contains("Galaxy S22"));

        // With no device connected, reloadConnect shows the not-connected text. Pressure and speed
        // are shown as the label, a colon and the value, so 150 becomes the pressure label
        // followed by ":150".
        home.reloadConnect();
        home.reloadKnifePressure(150);
        home.reloadSpeed(20);
        assertEquals(activity.getString(R.string.k_device_not_connect), ((TextView) home.getView().findViewById(R.id.id_home_connect_textView)).getText().toString());
        assertEquals(activity.getString(R.string.k_pressure) + ":150", ((TextView) home.getView().findViewById(R.id.id_home_pressure_textView)).getText().toString());
        assertEquals(activity.getString(R.string.k_speed) + ":20", ((TextView) home.getView().findViewById(R.id.id_home_speed_textView)).getText().toString());

        // Clicking the top hot row must start the cut screen for that row's model.
        click(hot, R.id.id_home_list_recyclerview, 0);
        Intent cut = next(activity);
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        String top = all.get(0).getId();
        assertEquals(top, cut.getStringExtra("modelId"));
        // The file names are built from the model id. For id "101" they are "c101.png" and
        // "m101.plt".
        assertEquals("c" + top + ".png", cut.getStringExtra("imageName"));
        assertEquals("m" + top + ".plt", cut.getStringExtra("fileName"));

        // a favourite added elsewhere shows when home is shown again
        CatalogueRoutes.of(server).addCommon(accountId, "701");
        // Selecting tab 1 and then tab 0 shows home again, which reloads the common list. The view
        // can be null while the list fragment is rebuilt, so it is checked before the rows are
        // counted.
        BottomNavigationBar bar = activity.findViewById(R.id.id_main_fragment_bottom_navigationbar);
        bar.selectTab(1);
        bar.selectTab(0);
        AppTestSupport.waitFor(() -> lists.get(1).getView() != null && count(lists.get(1).getView(), R.id.id_home_list_recyclerview) == 2);
    }

    // Classes, brands of the chosen class, a brand opens its models, the search entry opens search.
    @Test
    public void categoryLeadsFromClassAndBrandToModels() throws Exception {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ((BottomNavigationBar) activity.findViewById(R.id.id_main_fragment_bottom_navigationbar)).selectTab(1);
        // The looper is idled so the switch to the category fragment commits before that fragment
        // is looked up.
        ShadowLooper.idleMainLooper();
        View view = fragment(activity.getSupportFragmentManager().getFragments(), CategoryFragment.class).getView();
        // Before any click there are three classes, and the brand list shows four brands.
        AppTestSupport.waitFor(() -> count(view, R.id.id_category_class_recyclerView) == 3 && count(view, R.id.id_category_brand_recyclerView) == 4);
        // Choosing the second class reloads the brand list with that class's two brands.
        click(view, R.id.id_category_class_recyclerView, 1);
        AppTestSupport.waitFor(() -> count(view, R.id.id_category_brand_recyclerView) == 2);
        // The first brand title may use either of two names, and both are accepted.
        assertTrue(title(view, R.id.id_category_brand_recyclerView, 0).contains("Apple Watch") || title(view, R.id.id_category_brand_recyclerView, 0).contains("苹果手表"));
        click(view, R.id.id_category_brand_recyclerView, 0);
        Intent models = next(activity);
        assertEquals(ModelActivity.class.getName(), models.getComponent().getClassName());
        // The intent carries the class id and brand id as strings. For the chosen class and its
        // first brand they are "2" and "5".
        assertEquals("2", models.getStringExtra("cutclassifyId"));
        assertEquals("5", models.getStringExtra("brandId"));
        view.findViewById(R.id.id_category_search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Starts the model list the same way the category screen does, with the class id and brand id
     * as extras.
     */
    private ModelActivity models(String classId, String brandId) {
        Intent intent = new Intent().putExtra("cutclassifyId", classId).putExtra("brandId", brandId);
        return Robolectric.buildActivity(ModelActivity.class, intent).setup().get();
    }

    // Models of a class and brand in seq order (as numbers); the local filter while the box has focus.
    @Test
    public void modelListIsOrderedBySeqAndFiltersLocally() throws Exception {
        // Class 1 with brand 1 has five models.
        ModelActivity activity = models("1", "1");
        View root = activity.getWindow().getDecorView();
        AppTestSupport.waitFor(() -> count(root, R.id.id_phone_model_recyclerView) == 5);
        @SuppressWarnings("unchecked")
        List<PhoneCutFilmModelBean> data = ((com.chad.library.adapter.base.BaseQuickAdapter<PhoneCutFilmModelBean, ?>) list(root, R.id.id_phone_model_recyclerView).getAdapter()).getData();
        // The expected order is neither the order of the ids nor their text order, so the list
        // must be sorted by seq compared as numbers.
        assertEquals(List.of("101", "102", "105", "103", "104"), ids(data));

        TextView search = activity.findViewById(R.id.id_search_editText);
        // The filter only applies while the search box has focus, so focus is requested before the
        // text is set. "15" leaves a single row.
        search.requestFocus();
        search.setText("15");
        assertEquals(1, count(root, R.id.id_phone_model_recyclerView));
        assertTrue(title(root, R.id.id_phone_model_recyclerView, 0).contains("iPhone 15"));
        // Cancelling the search brings back all five rows.
        activity.findViewById(R.id.id_cancel_search_button).performClick();
        assertEquals(5, count(root, R.id.id_phone_model_recyclerView));

        // Position 4 is model 104, the last row in seq order. It is also the iPhone 15 row that
        // the filter kept, so its navigation title must contain that name.
        click(root, R.id.id_phone_model_recyclerView, 4);
        Intent cut = next(activity);
        assertEquals("104", cut.getStringExtra("modelId"));
        assertTrue(cut.getStringExtra("navTitle").contains("iPhone 15"));
    }

    // Search on the backend as the text changes; a key with no match shows an empty list.
    @Test
    public void searchFindsModelsByName() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TextView search = activity.findViewById(R.id.id_search_editText);
        // Each change of text sends a search to the backend. "mate" matches exactly one model.
        search.setText("mate");
        AppTestSupport.waitFor(() -> count(root, R.id.id_search_recyclerView) == 1);
        assertTrue(title(root, R.id.id_search_recyclerView, 0).contains("Mate 40"));
        search.setText("nothing like this");
        AppTestSupport.waitFor(() -> count(root, R.id.id_search_recyclerView) == 0);
        // A search with no matches leaves the list empty and keeps the error view hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.id_status_error_view).getVisibility());
    }

    // A failed request shows the error state; its retry loads the list.
    @Test
    public void failedRequestShowsErrorAndRetryLoads() throws Exception {
        // Port 1 on the loopback address has no server listening, so the request fails and the
        // error view appears.
        RetrofitClient.getInstance().setBaseUrl("http://127.0.0.1:1/api/");
        ModelActivity activity = models("1", "2");
        View root = activity.getWindow().getDecorView();
        View error = activity.findViewById(R.id.id_status_error_view);
        AppTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.id_phone_model_recyclerView).getVisibility());
        // AppTestSupport.backend() is called again before the retry, so the request that the retry
        // sends reaches the server.
        AppTestSupport.backend();
        error.performClick();
        // Class 1 with brand 2 has three models. After a successful retry the list is shown and
        // the error view is hidden.
        AppTestSupport.waitFor(() -> count(root, R.id.id_phone_model_recyclerView) == 3);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_phone_model_recyclerView).getVisibility());
    }
}
