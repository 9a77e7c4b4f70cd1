/*
 * Covers the home tab of the main screen: its banner, category, enterprise and goods lists, the
 * retry panel after a failed load, the refresh, the taps that open other screens, and the handling
 * of scan results. Each test builds a fresh MainActivity through openHome, which opens on the home
 * tab without a tab click. Started screens are read from the activity shadow's queue.
 * peekNextStartedActivity reads an intent's extras before next() pops it and checks its class.
 * Scan results arrive as code_my_event posts on the default EventBus.
 */
package com.fenlenor.shop.Home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.HomeBannerBean;
import com.fenlenor.shop.Home.BrandDetailActivity;
import com.fenlenor.shop.Home.EnterprisesListActivity;
import com.fenlenor.shop.Home.MainActivity;
import com.fenlenor.shop.Home.ScanCodeLoginActivity;
import com.fenlenor.shop.Home.SeachShoppingActivity;
import com.fenlenor.shop.Home.ShoppingDetailsActivity;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.code_my_event;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.StubServer;

/** The home tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        MallServer.get();
        app = RuntimeEnvironment.getApplication();
        MallServer.nextToast();
    }

    /**
     * Settles the stub and then idles the looper 100 ms, so the lists are filled before the caller
     * inspects them.
     */
    private MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        MallServer.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private static int count(MainActivity main, int id) {
        RecyclerView list = main.findViewById(id);
        // A list whose adapter was never set counts as 0 instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Pops the next started intent, asserts its target class, and returns its "type" extra, which
     * is null if the extra is absent. Because it consumes the intent, callers peek first when they
     * need other extras.
     */
    private static String next(MainActivity main, Class<?> expected) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("type");
    }

    @Test
    public void showsBannersCategoriesEnterprisesAndQualityGoods() {
        MainActivity main = openHome();

        // A loaded home shows the content and hides the retry panel. The first banner's image is
        // the picture base URL plus its relative path.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_home_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lin_no_work).getVisibility());
        Banner banner = main.findViewById(R.id.ban_home);
        assertEquals(2, banner.getRealCount());
        assertEquals(BaseUrl.PictureURL + "banner/spring.jpg",
                ((HomeBannerBean) banner.getAdapter().getData(0)).getBanImge());
        assertEquals(3, count(main, R.id.recy_home_category));
        assertEquals(2, count(main, R.id.recy_enterprise));
        assertEquals(3, count(main, R.id.recy_commodity));
        List<String> texts = MallServer.texts(main);
        // Goods without a price show "暂无金额" in place of an amount.
        assertTrue(texts.toString(), texts.containsAll(List.of("瓷砖", "地板", "东方陶瓷", "完工项目 128",
                "抛光砖 800x800", "89.00", "暂无金额", "2399.00")));
    }

    @Test
    public void aFailedLoadShowsTheRetryPanelAndRetryLoadsAgain() {
        String base = BaseUrl.EGBaseURL;
        MainActivity main;
        try {
            // The static base URL is pointed at a port on localhost that refuses connections, so
            // the load fails. The finally block restores it even if an assertion throws, because
            // the field is shared with every later test.
            BaseUrl.EGBaseURL = "http://127.0.0.1:1/";
            main = openHome();
            assertEquals(View.VISIBLE, main.findViewById(R.id.lin_no_work).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.lin_home_info).getVisibility());
            assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            BaseUrl.EGBaseURL = base;
        }
        // Tapping the retry panel after the restore loads again, and the home content returns with
        // its three goods.
        main.findViewById(R.id.lin_no_work).performClick();
        MallServer.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_home_info).getVisibility());
        assertEquals(3, count(main, R.id.recy_commodity));
    }

    @Test
    public void qualityGoodsAskPageOneOfTenWithTheSessionAndARefreshAsksAgain() {
        // commit() writes the session synchronously before the activity starts, so the first goods
        // request already carries uid and token.
        app.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).edit()
                .putString("token", "tok-91ab").putString("uid", "42").commit();
        MainActivity main = openHome();
        StubServer.Request first = MallServer.last("App.Home.GetQualityMallList");
        assertEquals("1", first.query.get("page"));
        assertEquals("10", first.query.get("pageSize"));
        assertEquals("42", first.query.get("uid"));
        assertEquals("tok-91ab", first.query.get("token"));

        // With earlier requests cleared, the checks below can only match what the refresh asked
        // for. The refresh again asks for page 1 and reloads the home info.
        MallServer.get().clear();
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_home)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        MallServer.settle();
        assertEquals("1", MallServer.last("App.Home.GetQualityMallList").query.get("page"));
        assertNotNull(MallServer.last("App.Home.GetInfo"));
        assertEquals(3, count(main, R.id.recy_commodity));
    }

    @Test
    public void tapsOpenSearchEnterprisesAndDetailsWithTheirExtras() {
        MainActivity main = openHome();

        main.findViewById(R.id.lin_seach).performClick();
        assertEquals("a", next(main, SeachShoppingActivity.class));

        RecyclerView categories = main.findViewById(R.id.recy_home_category);
        // Category position 1 is the second category, and its picture opens the search with type
        // "b" and that category's name and spuId.
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.circle_home_category).performClick();
        Intent search = shadowOf(main).peekNextStartedActivity();
        assertEquals("b", next(main, SeachShoppingActivity.class));
        assertEquals("地板", search.getStringExtra("name"));
        assertEquals("102", search.getStringExtra("spuId"));

        main.findViewById(R.id.lin_entermore).performClick();
        next(main, EnterprisesListActivity.class);

        RecyclerView brands = main.findViewById(R.id.recy_enterprise);
        brands.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent brand = shadowOf(main).peekNextStartedActivity();
        next(main, BrandDetailActivity.class);
        assertEquals("502", brand.getStringExtra("id"));

        RecyclerView goods = main.findViewById(R.id.recy_commodity);
        // Tapping a goods row opens its details, with the product id in "id" and the SKU in
        // "sku_id".
        goods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rela_home_commodity).performClick();
        Intent details = shadowOf(main).peekNextStartedActivity();
        next(main, ShoppingDetailsActivity.class);
        assertEquals("2003", details.getStringExtra("id"));
        assertEquals("SKU2003", details.getStringExtra("sku_id"));
    }

    @Test
    public void scanOpensTheScannerWhichEndsWithNoResult() {
        // With camera and storage granted and an external dir added, the scan icon starts
        // CaptureActivity for a result, with a zxingConfig extra. That intent also sits in the
        // plain started queue, which next() pops.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        MainActivity main = openHome();

        main.findViewById(R.id.ima_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(scan);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertNotNull(scan.intent.getSerializableExtra("zxingConfig"));
        next(main, CaptureActivity.class);

        // Under Robolectric the scanner finishes as soon as it is set up, so the main screen is
        // given no result and starts nothing further.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        assertTrue(scanner.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aScanResultOpensWhatItNames() {
        MainActivity main = openHome();
        EventBus bus = EventBus.getDefault();

        // A payload ending in "#TJ#" opens the scan login with the whole string as "qrcode". The
        // screen handles the post before the peek on the next line.
        bus.post(new code_my_event("a81f3c90d2#TJ#"));
        Intent login = shadowOf(main).peekNextStartedActivity();
        next(main, ScanCodeLoginActivity.class);
        assertEquals("a81f3c90d2#TJ#", login.getStringExtra("qrcode"));

        // A link with tag_id opens the brand page with that id. A link with sku_id and product_id
        // opens the details with product_id as "id".
        bus.post(new code_my_event("https://m.mall.example/open_app.html?tag_id=501&sku_id=SKU1"));
        Intent brand = shadowOf(main).peekNextStartedActivity();
        next(main, BrandDetailActivity.class);
        assertEquals("501", brand.getStringExtra("id"));

        bus.post(new code_my_event("https://m.mall.example/open_app.html?sku_id=SKU2001&product_id=2001"));
        Intent sku = shadowOf(main).peekNextStartedActivity();
        next(main, ShoppingDetailsActivity.class);
        assertEquals("2001", sku.getStringExtra("id"));
        assertEquals("SKU2001", sku.getStringExtra("sku_id"));

        // Text that matches none of the forms starts nothing and shows the invalid-code toast.
        bus.post(new code_my_event("hello"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedCodeThatIsNoLinkSaysItIsInvalid() {
        MainActivity main = openHome();
        // A Wi-Fi configuration string is rejected the same way as any other text that is not a
        // link.
        EventBus.getDefault().post(new code_my_event("WIFI:S:Site office;T:WPA;P:tj2024;;"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
    }
}
