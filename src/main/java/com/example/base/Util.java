package com.example.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.example.loading_dialog.LoadingDialog;
import com.example.tjhd.R;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shared helpers of the platform: toasts, the loading dialog, confirm dialogs, number, date and
 * file-type helpers.
 */
public class Util {

    private static LoadingDialog mLoadingDialog;
    private static OnButtonClickListener mButtonListener;

    public static void showToast(Context context, String msg) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the one shared loading dialog; msg "" shows the default text, "隐藏" shows no text.
     */
    public static void showdialog(Context context, String msg) {
        dialog_dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        mLoadingDialog = new LoadingDialog(context, R.layout.view_tips_loading, msg);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    public static void dialog_dismiss() {
        if (mLoadingDialog != null) {
            try {
                if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
            mLoadingDialog = null;
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(String buttonText);
    }

    /**
     * The listener is read when a button is tapped, so it may be set right after show_button_Dialog.
     */
    public static void setOnButtonClickListener(OnButtonClickListener listener) {
        mButtonListener = listener;
    }

    /**
     * Confirm dialog: message, two buttons (each reports its own text), optional title.
     */
    public static void show_button_Dialog(Context context, String msg, final String button_one, final String button_two, String title) {
        mButtonListener = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setCancelable(false);
        if (title != null && !title.equals("")) builder.setTitle(title);
        builder.setPositiveButton(button_one, (dialog, which) -> {
            if (mButtonListener != null) mButtonListener.onButtonClick(button_one);
        });
        builder.setNegativeButton(button_two, (dialog, which) -> {
            if (mButtonListener != null) mButtonListener.onButtonClick(button_two);
        });
        builder.show();
    }

    /**
     * Notice dialog with a title, an optional message and one button that closes it.
     */
    public static void show_remind_Dialog(Context context, String title, String msg, String button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        if (msg != null && !msg.equals("")) builder.setMessage(msg);
        builder.setPositiveButton(button, null).show();
    }

    /**
     * Sets the dialog's width to the given share of the screen width.
     */
    public static void setDialogWindow(Activity activity, Dialog dialog, double scale) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (dm.widthPixels * scale);
        dialog.getWindow().setAttributes(params);
    }

    public static boolean isDestroy(Activity activity) {
        if (activity == null || activity.isFinishing()) return true;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static RequestOptions get_RequestOptions() {
        return new RequestOptions().placeholder(R.mipmap.icon_image_default).error(R.drawable.icon_image_error);
    }

    // ---- numbers ----

    private static BigDecimal decimal(String value) {
        if (value == null) return null;
        try {
            return new BigDecimal(value.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Two decimals, e.g. "12.5" gives "12.50"; empty or non-numeric text gives "0.00".
     */
    public static String keepDecimal(String value) {
        BigDecimal d = decimal(value);
        return d == null ? "0.00" : d.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * One decimal, e.g. "12.25" gives "12.3"; empty or non-numeric text gives "0.0".
     */
    public static String keepDecimal_one(String value) {
        BigDecimal d = decimal(value);
        return d == null ? "0.0" : d.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Money with thousands separators and two decimals, e.g. "1234567.8" gives "1,234,567.80".
     */
    public static String keepDecimal_money(String value) {
        BigDecimal d = decimal(value);
        return new DecimalFormat("#,##0.00").format(d == null ? BigDecimal.ZERO : d);
    }

    /**
     * Like keepDecimal_money, but empty, "null" or non-numeric text gives "".
     */
    public static String FormatNumber(String value) {
        BigDecimal d = decimal(value);
        return d == null ? "" : new DecimalFormat("#,##0.00").format(d);
    }

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * Compares two numbers given as text: negative, 0 or positive; non-numeric text counts as 0.
     */
    public static int compare(String v1, String v2) {
        BigDecimal a = decimal(v1), b = decimal(v2);
        return (a == null ? BigDecimal.ZERO : a).compareTo(b == null ? BigDecimal.ZERO : b);
    }

    /**
     * Two digits, e.g. 5 gives "05".
     */
    public static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    // ---- dates ----

    private static Date parseDay(String date) {
        if (date == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reformats a "yyyy-MM-dd[ HH:mm:ss]" date: "月日" gives "05月01日", "年月日" gives "2020年05月01日",
     * "年-月-日" gives "2020-05-01". Unparsable text is returned unchanged.
     */
    public static String nYr_HH(String date, String type) {
        Date d = parseDay(date);
        if (d == null) return date == null ? "" : date;
        String pattern;
        if (type.equals("月日")) {
            pattern = "MM月dd日";
        } else if (type.equals("年月日")) {
            pattern = "yyyy年MM月dd日";
        } else if (type.equals("年-月-日")) {
            pattern = "yyyy-MM-dd";
        } else {
            pattern = "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /**
     * Compares the days of two dates: 1 when end is before start, 2 on the same day, 3 when end
     * is after start, 0 when either cannot be read.
     */
    public static int getTimeCompareSize(String startTime, String endTime) {
        Date start = parseDay(startTime), end = parseDay(endTime);
        if (start == null || end == null) return 0;
        if (end.getTime() < start.getTime()) return 1;
        if (end.getTime() == start.getTime()) return 2;
        return 3;
    }

    /**
     * Whole days between the two dates, never negative; 0 when either cannot be read.
     */
    public static int getGapCount(String startDate, String endDate) {
        Date start = parseDay(startDate), end = parseDay(endDate);
        if (start == null || end == null) return 0;
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar to = Calendar.getInstance();
        to.setTime(end);
        long days = Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (1000d * 60 * 60 * 24));
        return (int) Math.abs(days);
    }

    /**
     * "2020-05-01" gives "2020年5月"; unparsable text gives "".
     */
    public static String YEAR_MONTH(String date) {
        Date d = parseDay(date);
        if (d == null) return "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * Day without a leading zero: "2020-05-01" gives "1"; unparsable text gives "".
     */
    public static String DAY_OF_MONTH(String date) {
        Date d = parseDay(date);
        if (d == null) return "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return cal.get(Calendar.DAY_OF_MONTH) + "";
    }

    /**
     * Weekday after the prefix, e.g. getWeek("2020-05-01", "周") gives "周五"; "" if unparsable.
     */
    public static String getWeek(String date, String prefix) {
        Date d = parseDay(date);
        if (d == null) return "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        return prefix + weeks[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // ---- file types (by extension, any case) ----

    private static boolean endsWith(String path, String... exts) {
        if (path == null) return false;
        String p = path.toLowerCase(Locale.ROOT);
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        for (String ext : exts) {
            if (p.endsWith("." + ext)) return true;
        }
        return false;
    }

    public static boolean Image(String path) {
        return endsWith(path, "jpg", "jpeg", "png", "gif", "bmp", "webp");
    }

    public static boolean Dwg(String path) {
        return endsWith(path, "dwg");
    }

    public static boolean Excel(String path) {
        return endsWith(path, "xls", "xlsx");
    }

    public static boolean MP4(String path) {
        return endsWith(path, "mp4");
    }

    public static boolean Ppt(String path) {
        return endsWith(path, "ppt", "pptx");
    }

    public static boolean Txt(String path) {
        return endsWith(path, "txt");
    }

    // ---- passwords and signatures ----

    /**
     * 8 to 16 characters without spaces, with at least one digit and one letter.
     */
    public static boolean Verify_password(String password) {
        return password != null && password.matches("^(?=.*\\d)(?=.*[A-Za-z])\\S{8,16}$");
    }

    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) return map;
        return new TreeMap<>(map);
    }

    /**
     * "k1=v1&k2=v2" in the map's own order.
     */
    public static String getUrlParamsByMap(Map<String, String> map) {
        if (map == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) sb.append("&");
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * SHA-256 of the UTF-8 text as 64 lowercase hex digits.
     */
    public static String shaEncrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
