/*
 * Drives the order-details screen under Robolectric against the stubbed order server. Each test
 * opens the screen through open with an order number, waits for its GetInfo load, then reads the
 * screen's view fields directly and triggers its buttons, popups and file rows. The tests count
 * the GetInfo requests the server records to tell whether an action loaded the order again.
 * Answers blocks swap in other GetInfo, QueryPay or GetPayParams replies, such as SHIPPED, for the
 * length of a test. Payment results are injected through MineOrderActivityTest.paid.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.StubServer;

/** An order's details (Mine.OrderDetailsActivity), opened from a row of my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    /** A shipped order with its delivery note and files, waiting for the receipt. */
    private static final String SHIPPED = "{\"ret\":200,\"msg\":\"\",\"data\":{"
            + "\"public\":{\"order_type\":\"1\",\"order_state\":\"7\",\"project_id\":\"31\",\"is_bill\":0,\"bill_state\":0},"
            + "\"order_status\":{\"state\":\"7\",\"word\":\"待收货\",\"desc\":\"商家已发货，请注意查收\",\"after_time\":0},"
            + "\"order_mall\":[{\"sname\":\"华建建材直营店\",\"sku_img\":\"upload/sku/lamp.jpg\",\"sku_name\":\"LED吸顶灯\","
            + "\"sku_attribute\":\"白光;48W\",\"sku_type\":\"1\",\"order_type\":\"1\",\"sku_price\":\"280.00\","
            + "\"actual_sku_price\":\"260.00\",\"buy_num\":\"2\",\"supply_cycle\":\"3\"}],"
            + "\"logistics\":{\"r\":[{\"name\":\"r_name\",\"val\":\"王建国\"},{\"name\":\"r_tel\",\"val\":\"13800001234\"},"
            + "{\"name\":\"r_address\",\"val\":\"江苏省南京市鼓楼区中山路18号\"},{\"name\":\"project_name\",\"val\":\"鼓楼区中山路办公楼装修\"}],"
            + "\"d\":[{\"name\":\"d_remark\",\"val\":\"德邦物流 DPK3300012345\"},{\"name\":\"d_attach\",\"val\":["
            + "{\"name\":\"送货单.jpg\",\"url\":\"upload/order/delivery.jpg\"},{\"name\":\"签收现场.png\",\"url\":\"upload/order/sign.png\"},"
            + "{\"name\":\"开箱视频.mp4\",\"url\":\"upload/order/unbox.mp4\"},{\"name\":\"质检报告.pdf\",\"url\":\"upload/order/report.pdf\"}]}]},"
            + "\"measure\":[],\"customized\":[],\"bill\":null,"
            + "\"order_price\":[{\"name\":\"total_order_price\",\"label\":\"商品总额\",\"val\":\"¥560.00\"},"
            + "{\"name\":\"pay_actual_price\",\"label\":\"实付款\",\"val\":\"¥520.00\"}],"
            + "\"order_info\":[{\"label\":\"订单编号\",\"val\":\"SO202403100002\"}],\"action\":[\"receiv\"]}}";

    @Before
    public void setUp() {
        // Same session setup as the list test, run before any screen is built.
        Orders.login();
    }

    /** As the order lists open it: the order number under "ordersn". */
    private static OrderDetailsActivity open(String ordersn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        intent.putExtra("ordersn", ordersn);
        // Unlike the list test's open, no settle runs here, so each caller settles or waits for a
        // view to fill before it asserts anything.
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheOrderItWasOpenedForWithItsTotalsAndActions() {
        // With the default stub this order is unpaid, with both a cancel and a pay button.
        OrderDetailsActivity activity = open("SO202403150001");
        MallServer.settle();

        assertEquals("SO202403150001", MallServer.last("App.Order.GetInfo").query.get("ordersn"));
        assertEquals("待付款", text(activity.txOrderDetailsProcess));
        assertEquals("请尽快完成付款，超时订单将自动取消", text(activity.txOrderDetailsState));
        assertEquals("王建国", text(activity.txOrderDetailsPeoname));
        assertEquals("13800001234", text(activity.txOrderDetailsPeophone));
        assertEquals("江苏省南京市鼓楼区中山路18号", text(activity.txOrderDetailsAdress));
        // The default data has no project name, so that line is hidden; SHIPPED, which carries
        // project_name, shows it.
        assertEquals(View.GONE, activity.txOrderDetailsProname.getVisibility());
        assertEquals("华建建材直营店", text(activity.txOrderDetailsShopname));
        assertEquals(1, activity.recyOrderDetails.getAdapter().getItemCount());
        // Totals: the summary rows take their entries out of the price list, dropping the "¥".
        assertEquals("1280.00", text(activity.txWholeTotalPrice));
        // The discount and the amount due fit the total: 1280.00 minus 80.00 is 1200.00. The
        // bottom bar's pay price below keeps its ¥.
        assertEquals("80.00", text(activity.txDiscount));
        assertEquals("需支付", text(activity.txWholePayName));
        assertEquals("1200.00", text(activity.txWholePayPrice));
        assertEquals(2, activity.recyOrderDetailsPrice.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.linOrderPayMoney.getVisibility());
        assertEquals("¥1200.00", text(activity.txOrderPayPrice));
        assertEquals(2, activity.recyOrderDetailsInfo.getAdapter().getItemCount());
        // Buttons: the order's actions.
        assertEquals(View.VISIBLE, activity.relaOrderDetailsBottom.getVisibility());
        assertEquals(View.VISIBLE, activity.linOrderCancel.getVisibility());
        assertEquals(View.VISIBLE, activity.linOrderPayment.getVisibility());
        // The receipt button appears only for SHIPPED, whose action is receiv.
        assertEquals(View.GONE, activity.linOrderReceipt.getVisibility());
    }

    @Test
    public void payingAsksForThePaymentAndShowsThatItStayedUnpaid() {
        OrderDetailsActivity activity = open("SO202403150001");
        MallServer.settle();

        MallServer.nextTap();
        activity.linOrderPayment.performClick();
        MallServer.settle();

        StubServer.Request request = MallServer.last("App.Order.GetPayParams");
        assertEquals("SO202403150001", request.query.get("ordersn"));
        assertEquals("7", request.query.get("uid"));
        assertEquals("tok-1", request.query.get("token"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(MallServer.last("App.Order.QueryPay"));
        // A failed payment doesn't reload the order: GetInfo was asked only once, when the screen
        // opened.
        assertEquals(1, Orders.sent(MallServer.get(), "App.Order.GetInfo", "ordersn").size());
    }

    @Test
    public void cancellingAsksFirstThenCancelsAndShowsTheOrderAgain() {
        OrderDetailsActivity activity = open("SO202403150001");
        MallServer.settle();

        MallServer.nextTap();
        // The cancel button only opens the confirmation popup; the request goes out from the
        // popup's 取消订单 button.
        activity.linOrderCancel.performClick();
        PopupWindow popup = MallServer.popup();
        assertTrue(popup.isShowing());
        assertNotNull(Orders.find(popup.getContentView(), "取消订单将无法恢复，请慎重考虑"));
        Orders.tap(popup.getContentView(), "取消订单");
        MallServer.settle();

        assertEquals("SO202403150001", MallServer.last("App.Order.Cancel").query.get("ordersn"));
        assertEquals("订单已成功取消", ShadowToast.getTextOfLatestToast());
        // The second GetInfo shows the order was loaded again after the cancel succeeded.
        assertEquals(2, Orders.sent(MallServer.get(), "App.Order.GetInfo", "ordersn").size());
    }

    @Test
    public void aShippedOrderShowsItsDeliveryAndTakesTheReceipt() throws Exception {
        // In SHIPPED, 2 lamps at an actual 260.00 make the ¥520.00 paid, against ¥560.00 at the
        // 280.00 list price.
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.GetInfo", SHIPPED)) {
            OrderDetailsActivity activity = open("SO202403100002");
            // The delivery file list's adapter is only set once GetInfo's answer is shown, so this
            // waits for the whole order.
            MallServer.idleUntil(() -> activity.recyDeliver.getAdapter() != null);

            assertEquals(View.VISIBLE, activity.relaOrderDetailsDeliver.getVisibility());
            assertEquals("德邦物流 DPK3300012345", text(activity.txDeliverRemark));
            // All four attachments are listed, including the video and the document.
            assertEquals(4, activity.recyDeliver.getAdapter().getItemCount());
            assertEquals("鼓楼区中山路办公楼装修", text(activity.txOrderDetailsProname));
            assertEquals(View.VISIBLE, activity.txOrderDetailsProname.getVisibility());
            assertEquals("实付款", text(activity.txWholePayName));
            assertEquals("520.00", text(activity.txWholePayPrice));
            assertEquals(View.GONE, activity.linOrderPayment.getVisibility());
            // With the receiv action, the receipt button shows and the pay button is hidden.
            assertEquals(View.VISIBLE, activity.linOrderReceipt.getVisibility());

            MallServer.nextTap();
            activity.linOrderReceipt.performClick();
            PopupWindow popup = MallServer.popup();
            assertNotNull(Orders.find(popup.getContentView(), "确认收到货了吗？"));
            Orders.tap(popup.getContentView(), "确认收货");
            // The confirmed receipt is followed by a reload, the second GetInfo, which the test
            // waits for before reading the Receiving request.
            MallServer.idleUntil(() -> Orders.sent(answers.server, "App.Order.GetInfo", "ordersn").size() == 2);
            assertEquals("SO202403100002", answers.last("App.Order.Receiving").query.get("ordersn"));
        }
    }

    @Test
    public void deliveryFilesOpenInThePhotoViewerOrAreFetched() throws Exception {
        // All-files access is granted before the taps, since the document tap fetches into the
        // download folder.
        grantAllFiles();
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.GetInfo", SHIPPED)) {
            OrderDetailsActivity activity = open("SO202403100002");
            MallServer.idleUntil(() -> activity.recyDeliver.getAdapter() != null);
            RecyclerView files = activity.recyDeliver;

            // Position 1 is the second image. The viewer gets only the two image URLs, in list
            // order, with position 1 out of a total of 2, so the video and the document are left
            // out of that count.
            tapFile(files, 1);
            Intent photo = shadowOf(activity).getNextStartedActivity();
            assertEquals(OrderPhotoActivity.class.getName(), photo.getComponent().getClassName());
            assertEquals(Arrays.asList("upload/order/delivery.jpg", "upload/order/sign.png"), photo.getStringArrayListExtra("photo"));
            assertEquals(1, photo.getIntExtra("position", -1));
            assertEquals(2, photo.getIntExtra("total", -1));

            // A video in the delivery files does nothing; a document is fetched from the upload host
            // into the download folder and offered to the apps that open it.
            tapFile(files, 2);
            assertNull(shadowOf(activity).getNextStartedActivity());
            tapFile(files, 3);
            MallServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // The fetch path is the attachment's relative url with a leading slash.
            assertEquals("/upload/order/report.pdf", MallServer.last("report.pdf").path);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the view intent in EXTRA_INTENT. That intent's data is a content
            // URI from the app's file provider under mall_download, not a file path.
            Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("content://com.example.tjhd.fileprovider/mall_download/%E8%B4%A8%E6%A3%80%E6%8A%A5%E5%91%8A.pdf",
                    open.getData().toString());
        }
    }

    /** The user has given the app all-files access (the storage of a device). */
    private static void grantAllFiles() {
        // addExternalDir gives Robolectric a shared storage directory. The app-op then reports
        // MANAGE_EXTERNAL_STORAGE as allowed for this app's uid and package, which is the check
        // behind all-files access.
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private static void tapFile(RecyclerView files, int position) {
        MallServer.nextTap();
        // The click goes to the file-type icon, not to the whole row.
        files.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ima_order_file_type).performClick();
        // Idling the main looper runs whatever the click posted, before the caller checks for a
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK's "9000" is only believed after the server says paid; "state 2" needs no SDK. */
    @Test
    public void aPaymentIsReportedAsTheServerConfirmsIt() throws Exception {
        // QueryPay starts out answering paid.
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.QueryPay", "{\"ret\":200,\"msg\":\"\",\"data\":{\"data\":1}}")) {
            OrderDetailsActivity activity = open("SO202403150001");
            // The products adapter being set marks the first load as shown.
            MallServer.idleUntil(() -> activity.recyOrderDetails.getAdapter() != null);

            // A result of 6001 ends in 支付失败 without asking QueryPay.
            MineOrderActivityTest.paid(activity, "6001");
            MallServer.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(answers.last("App.Order.QueryPay"));

            MallServer.nextTap();
            // 9000, with the server saying paid, shows 支付成功 and reloads the order, giving the
            // second GetInfo.
            MineOrderActivityTest.paid(activity, "9000");
            MallServer.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("SO202403150001", answers.last("App.Order.QueryPay").query.get("ordersn"));
            MallServer.idleUntil(() -> Orders.sent(answers.server, "App.Order.GetInfo", "ordersn").size() == 2);

            answers.set("App.Order.QueryPay", "{\"ret\":200,\"msg\":\"\",\"data\":{\"data\":0}}");
            MallServer.nextTap();
            // With QueryPay now answering 0, the same 9000 fails and no reload follows.
            MineOrderActivityTest.paid(activity, "9000");
            MallServer.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

            answers.set("App.Order.GetPayParams", "{\"ret\":200,\"msg\":\"\",\"data\":{\"state\":\"2\",\"data\":null}}");
            MallServer.nextTap();
            // Pay params with state "2" finish the payment from the pay button alone. That makes
            // the third GetInfo, so the count goes from 2 to 3 only through this path.
            activity.linOrderPayment.performClick();
            MallServer.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            MallServer.idleUntil(() -> Orders.sent(answers.server, "App.Order.GetInfo", "ordersn").size() == 3);
        }
    }

    /** A positive after_time counts down in the description, second by second, then reloads. */
    @Test
    public void theTimeLeftCountsDownAndTheOrderIsReloadedAtZero() throws Exception {
        // The stock GetInfo answer is read from the test resources and its status rewritten: a
        // description with the $time placeholder and 3661 seconds left, which is 1 hour, 1 minute
        // and 1 second.
        String info = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("src/test/resources/data/App.Order.GetInfo.json")), "UTF-8")
                .replace("\"desc\":\"请尽快完成付款，超时订单将自动取消\",\"after_time\":0", "\"desc\":\"请在$time内完成付款\",\"after_time\":3661");
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.GetInfo", info)) {
            OrderDetailsActivity activity = open("SO202403150001");
            MallServer.idleUntil(() -> text(activity.txOrderDetailsState).length() > 0);
            // $time in the description is replaced with the formatted time left.
            assertEquals("请在1小时1分1秒内完成付款", text(activity.txOrderDetailsState));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After one second, 3660 seconds are left; parts that are zero are dropped, so the
            // seconds disappear.
            assertEquals("请在1小时1分内完成付款", text(activity.txOrderDetailsState));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            // 60 seconds later, 3600 are left, shown as just the hour, and no reload has happened
            // yet.
            assertEquals("请在1小时内完成付款", text(activity.txOrderDetailsState));
            assertEquals(1, Orders.sent(answers.server, "App.Order.GetInfo", "ordersn").size());
            // The last 3600 seconds bring the time to zero, which triggers the second GetInfo.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
            MallServer.idleUntil(() -> Orders.sent(answers.server, "App.Order.GetInfo", "ordersn").size() == 2);
        }
        // 90061 is 86400 + 3600 + 60 + 1, one of each unit; an input of 0 gives an empty string.
        assertEquals("1天1小时1分1秒", OrderDetailsActivity.formatTime(90061));
        assertEquals("", OrderDetailsActivity.formatTime(0));
    }

    /** A customized order in instalments: its steps, this instalment's amount and the paid part. */
    @Test
    public void aCustomizedOrderInInstalmentsShowsItsStepsAndThisInstalment() throws Exception {
        // A customized order (order_type 2) in instalments (state 8) with bill_state 1 and a pay
        // action. Its customized fields are keyed label-0 to label-2, and its bill carries
        // attachments, steps and a description of those steps.
        String info = "{\"ret\":200,\"msg\":\"\",\"data\":{"
                + "\"public\":{\"order_type\":\"2\",\"order_state\":\"8\",\"project_id\":\"0\",\"is_bill\":1,\"bill_state\":1},"
                + "\"order_status\":{\"state\":\"8\",\"word\":\"分期中\",\"desc\":\"第2期待支付\",\"after_time\":0},"
                + "\"order_mall\":[{\"sname\":\"华建建材直营店\",\"sku_img\":\"upload/sku/door.jpg\",\"sku_name\":\"实木门\","
                + "\"sku_attribute\":\"\",\"sku_type\":\"2\",\"order_type\":\"2\",\"sku_price\":\"9800.00\","
                + "\"actual_sku_price\":\"9800.00\",\"buy_num\":\"3\",\"supply_cycle\":\"30\"}],"
                + "\"logistics\":{\"r\":[{\"name\":\"r_name\",\"val\":\"王建国\"}],\"d\":[]},"
                + "\"measure\":[{\"label\":\"门洞尺寸\",\"val\":\"2100x900mm\"}],"
                + "\"customized\":[{\"name\":\"label-0\",\"val\":\"¥9800.00\"},{\"name\":\"label-1\",\"val\":\"胡桃木，静音锁\"},"
                + "{\"name\":\"label-2\",\"val\":[{\"name\":\"效果图.jpg\",\"url\":\"upload/order/door.jpg\"},"
                + "{\"name\":\"安装视频.mp4\",\"url\":\"upload/order/install.mp4\"}]}],"
                + "\"bill\":{\"bill_attach\":[{\"val\":\"已排产\"},{\"val\":[{\"name\":\"排产单.pdf\",\"url\":\"upload/order/plan.pdf\"}]}],"
                + "\"bill_steps\":{\"list\":[{\"state\":\"2\",\"val\":\"定金 ¥3800.00\"},{\"state\":\"1\",\"val\":\"尾款 ¥6000.00\"}],"
                + "\"desc\":[{\"val\":\"分两期支付\"},{\"val\":\"尾款发货前付清\"}]}},"
                + "\"order_price\":[{\"name\":\"total_order_price\",\"label\":\"商品总额\",\"val\":\"¥9800.00\"},"
                + "{\"name\":\"pay_actual_price\",\"label\":\"已支付\",\"val\":\"¥3800.00\"},"
                + "{\"name\":\"bill_price\",\"label\":\"本期应付\",\"val\":\"¥3000.00\"}],"
                + "\"order_info\":[],\"action\":[\"pay\"]}}";
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.GetInfo", info)) {
            OrderDetailsActivity activity = open("SO202402010003");
            // The test waits for the state adapter, which this order's steps fill.
            MallServer.idleUntil(() -> activity.recyOrderState.getAdapter() != null);

            assertEquals(View.VISIBLE, activity.linOrderCustomizedState.getVisibility());
            // A customized order shows the customized state panel instead of the plain one.
            assertEquals(View.GONE, activity.relaOrderState.getVisibility());
            assertEquals(8, activity.recyOrderState.getAdapter().getItemCount());
            assertEquals("分期中", text(activity.txOrderCustomizedProcess));
            assertEquals("第2期待支付", text(activity.txOrderDetailsWarning));
            // label-0 fills the price, label-1 the text and label-2 the file grid with its 2
            // files. bill_attach's first val is the production text, and measure's one row fills
            // the measure list.
            assertEquals("¥9800.00", text(activity.txCustomizedPrice));
            assertEquals("胡桃木，静音锁", text(activity.txCustomizedInfo));
            assertEquals(2, activity.recyCustomized.getAdapter().getItemCount());
            assertEquals("已排产", text(activity.txCustomizedProductionInfo));
            assertEquals(1, activity.recyOrderDetailsMeasure.getAdapter().getItemCount());
            // The first bill step fills the deposit line and the second fills the balance line.
            assertEquals("定金 ¥3800.00", text(activity.txDeposit));
            assertEquals("尾款 ¥6000.00", text(activity.txBalancePayment));
            // This instalment: at the bottom and in the summary; what was paid beside it.
            assertEquals("¥3000.00", text(activity.txOrderPayPrice));
            // The summary label is fixed wording, not the 本期应付 label, and its amount drops the ¥.
            // The paid line joins the pay_actual_price label and value: 已支付 plus ¥3800.00.
            assertEquals("本期需支付", text(activity.txWholePayName));
            assertEquals("3000.00", text(activity.txWholePayPrice));
            assertEquals("已支付¥3800.00", text(activity.txProductPrice));
            assertEquals("9800.00", text(activity.txWholeTotalPrice));
            assertEquals(View.VISIBLE, activity.linOrderPayment.getVisibility());
            assertEquals(View.GONE, activity.linOrderCancel.getVisibility());

            grantAllFiles();
            // Position 1 of the customized files is the video. It opens the video screen with its
            // url and name, whereas a video in the delivery files does nothing.
            tapFile(activity.recyCustomized, 1);
            Intent video = shadowOf(activity).getNextStartedActivity();
            assertEquals(OrderVideoActivity.class.getName(), video.getComponent().getClassName());
            assertEquals("upload/order/install.mp4", video.getStringExtra("videoUrl"));
            assertEquals("安装视频.mp4", video.getStringExtra("name"));

            // The instalments link opens a popup listing each line of the bill steps' desc.
            activity.linStages.performClick();
            PopupWindow popup = MallServer.popup();
            assertNotNull(Orders.find(popup.getContentView(), "分两期支付"));
            assertNotNull(Orders.find(popup.getContentView(), "尾款发货前付清"));
            popup.dismiss();

            // Loaded again once the bill is settled and only a cancel is left: nothing of the
            // first load stays, and the file grids keep their spacing.
            answers.set("App.Order.GetInfo", info.replace("\"bill_state\":1", "\"bill_state\":2")
                    .replace("\"action\":[\"pay\"]", "\"action\":[\"cancel\"]"));
            // Clicking the retry view loads GetInfo again, now with the replaced answer.
            activity.linNoWork.performClick();
            MallServer.idleUntil(() -> activity.linOrderCancel.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.linOrderPayment.getVisibility());
            // With bill_state 2, the summary falls back to 实付款 and the paid line is hidden.
            assertEquals("实付款", text(activity.txWholePayName));
            assertEquals(View.GONE, activity.txProductPrice.getVisibility());
            // One decoration each after two loads: a reload must not add another spacing
            // decoration, which would double the gaps.
            assertEquals(1, activity.recyCustomized.getItemDecorationCount());
            assertEquals(1, activity.recyProductionCustomized.getItemDecorationCount());
        }
    }

    @Test
    public void anExpiredSessionIsClearedAndTheRetryViewShows() throws Exception {
        // The answer is ret 10101 with its message, in place of an order.
        try (MallServer.Answers answers = new MallServer.Answers("App.Order.GetInfo", "{\"ret\":10101,\"msg\":\"token过期\",\"data\":null}")) {
            OrderDetailsActivity activity = open("SO202403150001");
            MallServer.idleUntil(() -> activity.linNoWork.getVisibility() == View.VISIBLE);

            assertEquals("账号已失效，请重新登录", ShadowToast.getTextOfLatestToast());
            // The stored token is left as an empty string in the tjhdshop preferences rather than
            // removed.
            assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE)
                    .getString("token", null));
            // The content scroll view is hidden and the screen is finishing by the time the retry
            // view shows.
            assertEquals(View.GONE, activity.nestOrderDetails.getVisibility());
            assertTrue(activity.isFinishing());
        }
    }
}
