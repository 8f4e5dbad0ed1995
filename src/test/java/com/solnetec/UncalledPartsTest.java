/*
 * Exercises adapters, views, dialogs and a fragment that no screen wires up, each hosted in a bare
 * AppCompatActivity built fresh before every test. Adapters are placed in a laid-out RecyclerView,
 * and the text of their first row is read back. Their callback interfaces are satisfied by dynamic
 * proxies that append "method:arguments" strings to one list, so the order of clicks across
 * several adapters in a test can be asserted. The slider image and the job detail finish
 * asynchronously, and the tests poll for them with waitFor.
 */
package com.solnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.dialogplus.DialogPlus;
import com.solnetec.Adapters.Adapter_Assets;
import com.solnetec.Adapters.Adapter_EducationalExcerience;
import com.solnetec.Adapters.Adapter_Home_Menu;
import com.solnetec.Adapters.Adapter_Message;
import com.solnetec.Adapters.Adapter_Offline_ConsumingMateriales_source;
import com.solnetec.Adapters.Adapter_Upgrade;
import com.solnetec.Adapters.SliderAdapterExample;
import com.solnetec.Models.AssetModel_List;
import com.solnetec.Models.ConsumingMaterialsModel;
import com.solnetec.Models.ConsumingMaterialsModel_list;
import com.solnetec.Models.EducationalExperienceModel_List;
import com.solnetec.Models.Home_menu_Model;
import com.solnetec.Models.MessageModel_List;
import com.solnetec.Models.Model_ShopFilter;
import com.solnetec.Models.NewsModel_List_new;
import com.solnetec.Models.UpgradeModel_List;
import com.solnetec.Models.loginModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Parts of the first commit that no screen calls yet, used as a caller would use them. */
public class UncalledPartsTest extends AppTest {

    /**
     * Rebuilt in host() before each test, so views from one test never reach the next.
     */
    private AppCompatActivity activity;
    /**
     * Shared by every recorder created in one test and never cleared, so later assertions see
     * earlier entries; JUnit 4 makes a new test instance, and so a new list, for each test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void host() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Shows the adapter in a laid-out list and returns its first row. */
    private View firstRow(RecyclerView.Adapter<?> adapter) {
        // Setting the list as content attaches it, and idling the main looper runs measure and
        // layout, so rows exist. Each call replaces the previous content view. If the adapter has
        // no items, getChildAt(0) returns null.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A listener that records "method:arguments" of each call. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // The handler returns null for every call, so it only suits listener methods returning
        // void or an object; a primitive return type would make the proxy throw a
        // NullPointerException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            StringBuilder s = new StringBuilder(m.getName());
            // A ConsumingMaterialsModel argument is logged by its IITM_FAR_NAM, so the expected
            // string is fixed. Any other argument goes through append(Object), which prints null
            // as "null".
            if (a != null) for (Object o : a) s.append(':').append(o instanceof ConsumingMaterialsModel
                    ? ((ConsumingMaterialsModel) o).IITM_FAR_NAM : o);
            calls.add(s.toString());
            return null;
        });
    }

    @Test
    public void adaptersShowTheirModels() {
        AssetModel_List assets = new AssetModel_List();
        // The model is an inner class, so each instance needs its list as the enclosing instance.
        AssetModel_List.AssetModel asset = assets.new AssetModel();
        asset.APRP_APRP_NAM = "لپ تاپ";
        asset.TYP = "تحویل شده";
        asset.APUH_DTE = "1404/02/11";
        asset.APRP_APRP_FST_NUM = "77120";
        assets.data = List.of(asset);
        View row = firstRow(new Adapter_Assets(activity, assets));
        assertEquals("لپ تاپ", text(row, R.id.txt_title));
        assertEquals("تحویل شده", text(row, R.id.status));
        assertEquals("1404/02/11", text(row, R.id.txt_value1));
        assertEquals("77120", text(row, R.id.txt_value2));

        EducationalExperienceModel_List courses = new EducationalExperienceModel_List();
        EducationalExperienceModel_List.EducationalExperienceModel course = courses.new EducationalExperienceModel();
        course.Name_dore = "ایمنی برق";
        course.Vaziat = "پایان یافته";
        course.Code_dore = "312";
        course.time_hour = "16";
        course.Tozihat = "حضوری";
        courses.data = List.of(course);
        row = firstRow(new Adapter_EducationalExcerience(activity, courses));
        assertEquals("ایمنی برق", text(row, R.id.txt_title));
        assertEquals("پایان یافته", text(row, R.id.status));
        assertEquals("312", text(row, R.id.txt_value1));
        assertEquals("16", text(row, R.id.txt_value3));
        assertEquals("حضوری", text(row, R.id.txt_value9));

        UpgradeModel_List cards = new UpgradeModel_List();
        UpgradeModel_List.UpgradeModel card = cards.new UpgradeModel();
        card.HOCU_NAM = "تکنسین";
        // The double 10245.0 must show as "10245" and the float 12.5 as "12.5", so the adapter
        // formats these numbers rather than printing the double as it is.
        card.HEMP_EMP = 10245.0;
        card.HEPR_INS_DUR = 12.5f;
        card.semat = "1401/01/01";
        // An empty shoghl is expected to appear as " - - " in txt_value11.
        card.shoghl = "";
        cards.data = List.of(card);
        row = firstRow(new Adapter_Upgrade(activity, cards));
        assertEquals("تکنسین", text(row, R.id.txt_title1_1));
        assertEquals("10245", text(row, R.id.txt_value4));
        assertEquals("12.5", text(row, R.id.txt_value8));
        assertEquals("1401/01/01", text(row, R.id.txt_value10));
        assertEquals(" - - ", text(row, R.id.txt_value11));

        Home_menu_Model item = new Home_menu_Model();
        item.id = 1;
        item.img_id = R.drawable.ico3;
        item.img_title = "کارها";
        // This adapter takes its list and listener without a context; clicking the name calls
        // Show_JobList with no arguments.
        row = firstRow(new Adapter_Home_Menu(List.of(item), recorder(events.class)));
        assertEquals("کارها", text(row, R.id.name));
        assertEquals(R.drawable.ico3, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable())
                .getCreatedFromResId());
        row.findViewById(R.id.name).performClick();
        assertEquals(List.of("Show_JobList"), calls);

        MessageModel_List messages = new MessageModel_List();
        MessageModel_List.MessageModel message = messages.new MessageModel();
        message.title = "جلسه";
        message.body = "ساعت ده";
        message.date = "1405/08/03";
        message.time = "09:00";
        message.WMSG_MSG = 31;
        messages.data = List.of(message);
        // Both buttons pass WMSG_MSG as a double (31 becomes "31.0") followed by 0; the list still
        // starts with the home menu's Show_JobList entry.
        row = firstRow(new Adapter_Message(activity, messages, null, recorder(Message_Events.class)));
        assertEquals("جلسه", text(row, R.id.txt_title));
        // The date and the time are joined by one space.
        assertEquals("1405/08/03 09:00", text(row, R.id.time));
        assertEquals("ساعت ده", text(row, R.id.txt_body));
        row.findViewById(R.id.btn_Confirm).performClick();
        row.findViewById(R.id.btn_Cancel).performClick();
        assertEquals(List.of("Show_JobList", "Approve:31.0:0", "Cancel:31.0:0"), calls);

        ConsumingMaterialsModel_list materials = new ConsumingMaterialsModel_list();
        ConsumingMaterialsModel material = new ConsumingMaterialsModel();
        material.IITM_FAR_NAM = "گریس";
        material.IITM_COD = "4410";
        material.GUOM_FAR_NAM = "کیلوگرم";
        materials.data = List.of(material);
        row = firstRow(new Adapter_Offline_ConsumingMateriales_source(activity, materials, recorder(ListEvents.class)));
        assertEquals("گریس", text(row, R.id.txt_right_text));
        assertEquals("4410", text(row, R.id.txt_left_text));
        row.findViewById(R.id.layout).performClick();
        // Index 3 follows the three entries recorded above. The same click parses IITM_COD "4410"
        // into the int 4410 and copies the unit name into GlobalInfo.NewRecord_ConsumingMaterials.
        assertEquals("ConsumingMaterialOnClick:گریس", calls.get(3));
        assertEquals(4410, GlobalInfo.NewRecord_ConsumingMaterials.iitm_cod);
        assertEquals("کیلوگرم", GlobalInfo.NewRecord_ConsumingMaterials.guom_far_nam);
    }

    @Test
    public void sliderShowsNewsWithItsImage() throws Exception {
        // Set before the adapter binds, so the image is requested from the server's root plus
        // "Images/" plus bpic.
        GlobalInfo.BaseURLForNews = server.rootUrl() + "Images/";
        NewsModel_List_new news = new NewsModel_List_new();
        NewsModel_List_new.NewsModel_new item = new NewsModel_List_new.NewsModel_new();
        item.name = "بازدید مدیر";
        item.bpic = "p10245.png";
        news.data = new ArrayList<>(List.of(item));
        SliderAdapterExample adapter = new SliderAdapterExample(activity);
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        // The second argument is passed as null here and the page still shows its text.
        adapter.renewItems(news, null);
        shadowOf(Looper.getMainLooper()).idle();
        View page = pager.getChildAt(0);
        assertEquals("بازدید مدیر", text(page, R.id.tv_auto_image_slider));
        ImageView image = page.findViewById(R.id.iv_auto_image_slider);
        // The image counts as loaded once it is a bitmap not created from ico0.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ico0);
    }

    @Test
    public void oldJobDetailShowsTheJob() throws Exception {
        // The fragment reads credentials from GlobalInfo.LoginData, so these must be in place
        // before it is added.
        GlobalInfo.LoginData = new loginModel();
        GlobalInfo.LoginData.username = "rezaei";
        GlobalInfo.LoginData.password = "pm1234";
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment_job_detail.GetFragment(null, 9001)).commitNow();
        View root = activity.findViewById(R.id.parentLeyout);
        waitFor(() -> root.getVisibility() == View.VISIBLE);
        assertEquals("سرویس ماهانه کمپرسور", text(root, R.id.txt_title));
        assertEquals("9001", text(root, R.id.id));
        assertEquals("1405/09/01 - 08:30", text(root, R.id.txt_IssueDate));
        // The expected period text has two spaces between the count and the unit.
        assertEquals("1  ماه", text(root, R.id.Period));
    }

    @Test
    public void scrollViewTakesMaxHeightFromLayoutAttribute() {
        // With a 120px cap, a child at least 900px tall and a parent allowing up to 2000px, the
        // measured height is 120: the cap wins over both the content and the parent's limit.
        MaxHeightScrollView scroll = new MaxHeightScrollView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxHeightScroll, "120px").build());
        View tall = new View(activity);
        tall.setMinimumHeight(900);
        scroll.addView(tall);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        assertEquals(120, scroll.getMeasuredHeight());
    }

    @Test
    public void dialogPlusSheetsShowTheirData() {
        CDialogPlus dialogs = new CDialogPlus(activity);
        Model_ShopFilter filter = new Model_ShopFilter();
        filter.Title = "پیچ";
        filter.CategoryTitle = "ابزار";
        filter.From = 100;
        filter.To = 900;
        filter.HasQuantity = true;
        DialogPlus store = dialogs.StoreFilterDialog(filter);
        // GetFilterData reads back what StoreFilterDialog put into its form, so each field makes a
        // round trip through the views.
        Model_ShopFilter read = dialogs.GetFilterData(store);
        assertEquals("پیچ", read.Title);
        assertEquals("ابزار", read.CategoryTitle);
        assertEquals(100, read.From);
        assertEquals(900, read.To);
        assertTrue(read.HasQuantity);
        // An untouched form: no category chosen, empty bounds.
        read = dialogs.GetFilterData(dialogs.StoreFilterDialog(null));
        assertEquals("", read.CategoryTitle);
        assertEquals(0, read.From);
        assertFalse(read.HasQuantity);

        // The notice sheet shows the given text and the given drawable resource.
        DialogPlus notice = dialogs.NoticeDialog("اطلاعیه جدید", R.drawable.ico2);
        assertEquals("اطلاعیه جدید", text(notice.getHolderView(), R.id.description));
        assertEquals(R.drawable.ico2, shadowOf(((ImageView) notice.getHolderView().findViewById(R.id.img))
                .getDrawable()).getCreatedFromResId());
        DialogPlus building = dialogs.UnderContractionDialog("در دست ساخت");
        assertEquals("در دست ساخت", text(building.getHolderView(), R.id.description));

        // Successed attaches its view to the activity's window; after two seconds of main-looper
        // time that view must be detached again.
        dialogs.Successed("ذخیره شد");
        View done = activity.getWindow().getDecorView().findViewById(R.id.description);
        assertEquals("ذخیره شد", ((TextView) done).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(done.isAttachedToWindow());
    }

    @Test
    public void oldJobDetailRecreatedByTheSystemShowsTheSameJob() throws Exception {
        GlobalInfo.LoginData = new loginModel();
        GlobalInfo.LoginData.username = "rezaei";
        GlobalInfo.LoginData.password = "pm1234";
        // A separate controller is kept because recreate() needs one; it destroys the activity and
        // builds a new one, and the fragment manager restores the fragment into it.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment_job_detail.GetFragment(null, 9001)).commitNow();
        host.recreate();
        // Looked up on the new activity after recreation; showing 9001 again proves the job id
        // survives the rebuild.
        View root = host.get().findViewById(R.id.parentLeyout);
        waitFor(() -> root.getVisibility() == View.VISIBLE);
        assertEquals("9001", text(root, R.id.id));
        // The controller is destroyed explicitly, since this activity is not the one host()
        // builds.
        host.destroy();
    }

    @Test
    public void storeFilterDropsBoundsWithMoreDigitsThanAnInt() {
        CDialogPlus dialogs = new CDialogPlus(activity);
        DialogPlus store = dialogs.StoreFilterDialog(null);
        ((TextView) store.getHolderView().findViewById(R.id.txt_from)).setText("99999999999");
        ((TextView) store.getHolderView().findViewById(R.id.txt_to)).setText("99999999999");
        Model_ShopFilter read = dialogs.GetFilterData(store);
        assertEquals(0, read.From);
        assertEquals(0, read.To);
    }
}
