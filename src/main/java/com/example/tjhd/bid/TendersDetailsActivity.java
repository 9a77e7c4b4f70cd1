/*
 * Shows one tender's details for the enterprise passed in as constructionId, loads them with a
 * single GetMyBidDetail request, and lets the user open attached files, go to the bid screen or
 * decline. onCreate binds the views, reads the bid_id, type and constructionId extras, picks the
 * visible sections from type, and queues the request; pull-to-refresh repeats the same request.
 * The response callback fills the text views and builds two file grids from price_file and
 * other_file. It also stores the guide prices, avg_score and competence_key in fields that the bid
 * button later forwards. Both child screens open with the same request code, and a matching result
 * closes this page and passes the result up.
 */
package com.example.tjhd.bid;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseActivity;
import com.example.base.Util;
import com.example.image.NoScrollGridView;
import com.example.tjhd.Download_doc;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.bid.adapter.TendersDetailsAdapter;
import com.example.tjhd.progress_fill.adapter.Image_File_GridAdapter;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parsed tender values are kept in fields because the response callback fills them and the bid
 * button reads them later; until a successful response arrives they are null.
 */
public class TendersDetailsActivity extends BaseActivity {
    private RelativeLayout relaTendersDetailsBack;
    private SwipeRefreshLayout swiptendersDetails;
    private RecyclerView recytendersdetails;
    private TendersDetailsAdapter madapter;
    private boolean isLoading;
    private int task_page = 1;
    /**
     * bid_id goes with every detail request and to both child screens; type is read once in
     * initData and only decides which sections are shown.
     */
    private String bid_id;
    private String type;
    private Button but_tenders_details_bid, but_tenders_details_no;
    private TextView tx_tenders_details_code;
    private TextView tx_tenders_details_project;
    private TextView tx_tenders_details_area;
    private TextView tx_tenders_details_adress;
    private TextView tx_tenders_details_mobolization;
    private TextView tx_tenders_details_completed;
    private TextView tx_tenders_details_timedays;
    private TextView tx_tenders_details_opening;
    private TextView tx_tenders_details_construction;
    private TextView tx_tenders_details_position;
    private TextView tx_tenders_details_taxcost;
    private TextView tx_tenders_details_taxrate;
    private TextView tx_tenders_details_aftertax;
    private TextView tx_tenders_details_biddtime;
    private TextView tx_tenders_details_bidperson;
    private TextView tx_tenders_details_bidendtime;
    private TextView tx_tenders_details_answer;
    private TextView tx_tenders_details_bidmark;
    private NoScrollGridView grid_tenders_details_quotation, grid_tenders_details_info;//招标文件
    private LinearLayout lin_bids;
    private TextView tx_tenders_details_bidtime, tx_tenders_details_bidpersons, tx_tenders_details_bidmarks;//投标
    private TextView tx_details_bid_price, tx_details_bid_prices, tx_details_tax, tx_details_taxs, tx_detailsbid_afterprice, tx_detailsbid_afterprices;
    private LinearLayout lin_bidevaluation;
    private TextView tx_tenders_details_bidevaluation_time, tx_tenders_details_bidevaluation_person, tx_tenders_details_bidevaluation_result, tx_tenders_details_bidevaluation_mark;//评标结果
    private LinearLayout lin_tenders_details;
    LinearLayoutManager manager;
    /**
     * Holds the single quotation file object from the response, or null when that key is missing
     * or is not an object.
     */
    private JSONObject price_file;
    /**
     * Raw text of the other-files value, which is parsed again as a JSON array when the second
     * grid is built.
     */
    private String other_file;
    /**
     * The guide values stay as the server's text and are used three ways: in the tender summary,
     * in the left column of the bid comparison, and as extras for the bid screen.
     */
    private String guide_price, guide_tax, guide_price_tax;
    /**
     * avg_score and competence_key come from the enterprise object and go to the bid screen; both
     * become empty strings when any enterprise key fails to parse.
     */
    private String avg_score, competence_key, bid_price, bid_tax, bid_price_tax;
    /**
     * Sent as partner_eid, both in the request map and to each child screen.
     */
    private String constructionId;
    /**
     * initView must bind the views before initData changes their visibility and queues the
     * request; the click and refresh listeners are attached after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tendersdetails);
        initView();
        initData();
        initViewOper();
        initSwipeRefreshLayout();
    }

    /**
     * Binds every view once; each later method uses these fields without a null check.
     */
    private void initView() {
        relaTendersDetailsBack = findViewById(R.id.rela_tenders_details_back);
        swiptendersDetails = findViewById(R.id.swip_tenders_details);
        tx_tenders_details_code = findViewById(R.id.tx_tenders_details_code);
        tx_tenders_details_project = findViewById(R.id.tx_tenders_details_project);
        tx_tenders_details_area = findViewById(R.id.tx_tenders_details_area);
        tx_tenders_details_adress = findViewById(R.id.tx_tenders_details_adress);
        tx_tenders_details_mobolization = findViewById(R.id.tx_tenders_details_mobolization);
        tx_tenders_details_completed = findViewById(R.id.tx_tenders_details_completed);
        tx_tenders_details_timedays = findViewById(R.id.tx_tenders_details_timedays);
        tx_tenders_details_opening = findViewById(R.id.tx_tenders_details_opening);
        tx_tenders_details_construction = findViewById(R.id.tx_tenders_details_construction);
        tx_tenders_details_position = findViewById(R.id.tx_tenders_details_position);
        tx_tenders_details_taxcost = findViewById(R.id.tx_tenders_details_taxcost);
        tx_tenders_details_taxrate = findViewById(R.id.tx_tenders_details_taxrate);
        tx_tenders_details_aftertax = findViewById(R.id.tx_tenders_details_aftertax);
        tx_tenders_details_biddtime = findViewById(R.id.tx_tenders_details_biddtime);
        tx_tenders_details_bidperson = findViewById(R.id.tx_tenders_details_bidperson);
        tx_tenders_details_bidendtime = findViewById(R.id.tx_tenders_details_bidendtime);
        tx_tenders_details_answer = findViewById(R.id.tx_tenders_details_answer);
        tx_tenders_details_bidmark = findViewById(R.id.tx_tenders_details_bidmark);
        grid_tenders_details_quotation = findViewById(R.id.grid_tenders_details_quotation);
        grid_tenders_details_info = findViewById(R.id.grid_tenders_details_info);
        lin_bids = findViewById(R.id.lin_bids);
        tx_tenders_details_bidtime = findViewById(R.id.tx_tenders_details_bidtime);
        tx_tenders_details_bidpersons = findViewById(R.id.tx_tenders_details_bidpersons);
        tx_tenders_details_bidmarks = findViewById(R.id.tx_tenders_details_bidmarks);
        tx_details_bid_price = findViewById(R.id.tx_details_bid_price);
        tx_details_bid_prices = findViewById(R.id.tx_details_bid_prices);
        tx_details_tax = findViewById(R.id.tx_details_tax);
        tx_details_taxs = findViewById(R.id.tx_details_taxs);
        tx_detailsbid_afterprice = findViewById(R.id.tx_detailsbid_afterprice);
        tx_detailsbid_afterprices = findViewById(R.id.tx_detailsbid_afterprices);
        lin_bidevaluation = findViewById(R.id.lin_bidevaluation);
        tx_tenders_details_bidevaluation_time = findViewById(R.id.tx_tenders_details_bidevaluation_time);
        tx_tenders_details_bidevaluation_person = findViewById(R.id.tx_tenders_details_bidevaluation_person);
        tx_tenders_details_bidevaluation_result = findViewById(R.id.tx_tenders_details_bidevaluation_result);
        tx_tenders_details_bidevaluation_mark = findViewById(R.id.tx_tenders_details_bidevaluation_mark);
        lin_tenders_details = findViewById(R.id.lin_tenders_details);
        but_tenders_details_bid = findViewById(R.id.but_tenders_details_bid);//投标
        but_tenders_details_no = findViewById(R.id.but_tenders_details_no);//不参与
    }

    /**
     * Reads the three extras and sets section visibility before loading. The caller must pass
     * type, since equals is called on it directly.
     */
    private void initData(){
        Intent intent = getIntent();
        bid_id = intent.getStringExtra("bid_id");
        type = intent.getStringExtra("type");
        constructionId = intent.getStringExtra("constructionId");
        // type 1 shows only the bid section, and type 4 adds the evaluation section. Any other
        // value, including an empty string, hides both and shows lin_tenders_details instead.
        if (type.equals("1")){
            lin_bids.setVisibility(View.VISIBLE);
            lin_bidevaluation.setVisibility(View.GONE);
            lin_tenders_details.setVisibility(View.GONE);
        }else if (type.equals("4")){
            lin_bids.setVisibility(View.VISIBLE);
            lin_bidevaluation.setVisibility(View.VISIBLE);
            lin_tenders_details.setVisibility(View.GONE);
        }else {
            lin_bids.setVisibility(View.GONE);
            lin_bidevaluation.setVisibility(View.GONE);
            lin_tenders_details.setVisibility(View.VISIBLE);
        }
        // The request runs once from here; later reloads come only from the refresh listener.
        onTendersDetails();
    }
    /**
     * Posts the detail request and fills the page in the callback. Each call overwrites every view
     * and field it reaches, so a refresh needs no clearing step first.
     */
    private void onTendersDetails(){//招标列表详情
        ApiService apiservice = ApiManager.getInstance().create(ApiService.class);
        final Map<String,String> map = new HashMap<>();
        // The enterprise id travels in the form map, while the method name and bid_id go to
        // postGetMyBidDetail as separate arguments.
        map.put("partner_eid",constructionId);
        apiservice.postGetMyBidDetail("V3En.Bid.GetMyBidDetail", bid_id, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only code 200 fills the page; 10101 sends the user to login, and any other code
                // shows the server's message and leaves the views as they were.
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")){
                    try {
                        JSONObject jo= new JSONObject(body);
                        // Every key from code to euser is read before any view is set, and
                        // getString throws on an absent key. So one missing key sends control to
                        // the outer catch and no view changes at all.
                        JSONObject data = jo.getJSONObject("data");
                        String code_value = data.getString("code");
                        String name = data.getString("name");
                        String area = data.getString("area");
                        String address = data.getString("address");
                        String plan_entry_date = data.getString("plan_entry_date");
                        String completion_date = data.getString("completion_date");
                        String plan_cycle = data.getString("plan_cycle");
                        String open_date = data.getString("open_date");
                        String construction_period = data.getString("construction_period");
                        String store_location = data.getString("store_location");
                        guide_price = data.getString("guide_price");
                        guide_tax = data.getString("guide_tax");
                        guide_price_tax = data.getString("guide_price_tax");
                        String ctime = data.getString("ctime");
                        String cuser = data.getString("cuser");
                        String deadline = data.getString("deadline");
                        String contact_user = data.getString("contact_user");
                        String remark = data.getString("remark");
                        String evalute_time = data.getString("evalute_time");
                        String euser = data.getString("euser");
                        tx_tenders_details_code.setText(code_value);
                        tx_tenders_details_project.setText(name);
                        // Area gets a ㎡ suffix and the cycle a 天 suffix, each added to the
                        // formatted value.
                        tx_tenders_details_area.setText(Util.keepDecimal(area)+"㎡");
                        tx_tenders_details_adress.setText(address);
                        // Each of these date fields drops its last nine characters before display,
                        // so a 19-character value keeps its first 10. An empty value is shown as
                        // empty rather than cut.
                        if (!plan_entry_date.equals("")) {
                            tx_tenders_details_mobolization.setText(plan_entry_date.substring(0, plan_entry_date.length() - 9));//进场
                        }else {
                            tx_tenders_details_mobolization.setText("");
                        }
                        if (!completion_date.equals("")) {
                            tx_tenders_details_completed.setText(completion_date.substring(0, completion_date.length() - 9));//竣工
                        }else {
                            tx_tenders_details_completed.setText("");
                        }
                        tx_tenders_details_timedays.setText(plan_cycle+"天");
                        if (!open_date.equals("")) {
                            tx_tenders_details_opening.setText(open_date.substring(0, open_date.length() - 9));//开标
                        }else {
                            tx_tenders_details_opening.setText("");
                        }
                        tx_tenders_details_construction.setText(construction_period);
                        tx_tenders_details_position.setText(store_location);
                        // Money values go through Util.keepDecimal_money with a ￥ prefix, and the
                        // tax rate goes through Util.keepDecimal with a % suffix.
                        tx_tenders_details_taxcost.setText("￥"+Util.keepDecimal_money(guide_price));//税前
                        tx_tenders_details_taxrate.setText(Util.keepDecimal(guide_tax)+"%");
                        tx_tenders_details_aftertax.setText("￥"+ Util.keepDecimal_money(guide_price_tax));
                        // These time fields drop only their last three characters, so a
                        // 19-character value keeps its first 16.
                        if (!ctime.equals("")) {
                            tx_tenders_details_biddtime.setText(ctime.substring(0, ctime.length() - 3));//发布时间
                        }else {
                            tx_tenders_details_biddtime.setText("");
                        }
                        tx_tenders_details_bidperson.setText(cuser);
                        if (!deadline.equals("")) {
                            tx_tenders_details_bidendtime.setText(deadline.substring(0, deadline.length() - 3));//截止时间
                        }else {
                            tx_tenders_details_bidendtime.setText("");
                        }
                        tx_tenders_details_answer.setText(contact_user);
                        tx_tenders_details_bidmark.setText(remark);
                        // A missing or non-object price_file is not treated as an error: the catch
                        // stores null, which leaves the quotation grid hidden.
                        try {
                            price_file = data.getJSONObject("price_file");
                        }catch (JSONException e){
                            price_file = null;
                        }
                        // other_file must be present as a key, otherwise the outer catch stops
                        // before either grid or the bid sections are filled.
                        other_file=data.getString("other_file");
                        // wj_url and wj_name stay index-aligned. The url is added first, and a
                        // name is added only if the url succeeded, with an empty string when the
                        // name is missing.
                        final ArrayList<String> wj_url = new ArrayList<>();
                        final ArrayList<String> wj_name = new ArrayList<>();
                        if (price_file != null) {
                            try {
                                wj_url.add(price_file.getString("url"));//文件url
                                String name_value= "";
                                try {
                                    name_value = price_file.getString("name");//文件名称
                                }catch (JSONException e){

                                }
                                wj_name.add(name_value);//文件名称
                            }catch (JSONException e){

                            }
                        }
                        // An empty list hides the grid. The click listener below is attached
                        // either way, but a hidden grid receives no taps.
                        if (wj_url.size() == 0) {
                            grid_tenders_details_quotation.setVisibility(View.GONE);
                        } else {
                            grid_tenders_details_quotation.setVisibility(View.VISIBLE);
                            grid_tenders_details_quotation.setSelector(new ColorDrawable(Color.TRANSPARENT));
                            grid_tenders_details_quotation.setAdapter(new Image_File_GridAdapter(act, wj_url, wj_name, act));
                        }
                        // Each tap reads the lists captured here, so position indexes wj_url and
                        // wj_name directly.
                        grid_tenders_details_quotation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                String url = wj_url.get(position);
                                int hasREAD = ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE);
                                int hasWRITE = ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                // Both storage permissions must already be granted before the
                                // download screen opens; otherwise both are requested with request
                                // code 1 and this tap opens nothing.
                                if (hasREAD == PackageManager.PERMISSION_GRANTED && hasWRITE == PackageManager.PERMISSION_GRANTED) {
                                    String docurl;
                                    // Any url starting with http, which covers https too, is used
                                    // as it is. Anything else is treated as a path on the file
                                    // host, so a value like docs/a.pdf gets the host base put in
                                    // front.
                                    if (url.substring(0, 4).equals("http")) {
                                        docurl = url;
                                    } else {
                                        docurl = "https://files.example/" + url;
                                    }
                                    // Download_doc receives the full url and the name to save the
                                    // file under.
                                    Intent intent = new Intent(act, Download_doc.class);
                                    intent.putExtra("docurl", docurl);
                                    intent.putExtra("name", wj_name.get(position));//保存文件名称
                                    act.startActivity(intent);
                                } else {
                                    ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                }
                            }
                        });
                        // Follows the same pattern as the quotation grid, but for any number of
                        // files listed in other_file.
                        final ArrayList<String> wj_urls = new ArrayList<>();
                        final ArrayList<String> wj_names = new ArrayList<>();
                        // An empty value or the literal text null skips parsing and leaves the
                        // grid hidden.
                        if (!other_file.equals("") && !other_file.equals("null")){
                            try {
                                JSONArray jar = new JSONArray(other_file);
                                // If one entry lacks a url, the catch ends the loop there: entries
                                // already added are kept and the rest are dropped. A missing name
                                // alone just stores an empty string.
                                for (int i = 0; i < jar.length(); i++){
                                    JSONObject object = jar.getJSONObject(i);
                                    wj_urls.add(object.getString("url"));//文件url
                                    String name_value= "";
                                    try {
                                        name_value = object.getString("name");//文件名称
                                    }catch (JSONException e){

                                    }
                                    wj_names.add(name_value);//文件名称
                                }
                            }catch (JSONException e){
                            }
                        }
                        if (wj_urls.size() == 0) {
                            grid_tenders_details_info.setVisibility(View.GONE);
                        } else {
                            grid_tenders_details_info.setVisibility(View.VISIBLE);
                            grid_tenders_details_info.setSelector(new ColorDrawable(Color.TRANSPARENT));
                            grid_tenders_details_info.setAdapter(new Image_File_GridAdapter(act, wj_urls, wj_names, act));
                        }
                        // Mirrors the quotation listener over wj_urls and wj_names, with the same
                        // permission check and the same url rule.
                        grid_tenders_details_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                String url = wj_urls.get(position);
                                int hasREAD = ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE);
                                int hasWRITE = ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (hasREAD == PackageManager.PERMISSION_GRANTED && hasWRITE == PackageManager.PERMISSION_GRANTED) {
                                    String docurl;
                                    if (url.substring(0, 4).equals("http")) {
                                        docurl = url;
                                    } else {
                                        docurl = "https://files.example/" + url;
                                    }
                                    Intent intent = new Intent(act, Download_doc.class);
                                    intent.putExtra("docurl", docurl);
                                    intent.putExtra("name", wj_names.get(position));//保存文件名称
                                    act.startActivity(intent);
                                } else {
                                    ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                }
                            }
                        });
                        // The three top-level bid values are read together; if any one is missing,
                        // all three are reset to empty strings rather than keeping a partial set.
                        try {
                           bid_price = data.getString("bid_price");
                           bid_tax = data.getString("bid_tax");
                           bid_price_tax = data.getString("bid_price_tax");
                        }catch (JSONException e){
                            bid_price = "";
                            bid_tax = "";
                            bid_price_tax = "";
                        }
                        // enterprise is required. If it is missing, the outer catch runs and the
                        // bid and evaluation views keep their earlier text.
                        JSONObject enterprise = data.getJSONObject("enterprise");
                        // All ten enterprise keys are read before any view is set. One missing key
                        // leaves the bid and evaluation views unchanged and resets only avg_score
                        // and competence_key to empty strings.
                        try {
                            avg_score = enterprise.getString("avg_score");
                            competence_key = enterprise.getString("competence_key");
                            String bid_time = enterprise.getString("bid_time");
                            String tuser = enterprise.getString("tuser");
                            String bid_price_value = enterprise.getString("bid_price");
                            String bid_tax_value = enterprise.getString("bid_tax");
                            String bid_price_tax_value = enterprise.getString("bid_price_tax");
                            String remark_value = enterprise.getString("remark");
                            String status_value = enterprise.getString("status");
                            String result_remark = enterprise.getString("result_remark");
                            if (!bid_time.equals("")) {
                                tx_tenders_details_bidtime.setText(bid_time.substring(0, bid_time.length() - 3));//投标时间
                            }else {
                                tx_tenders_details_bidtime.setText("");
                            }
                            tx_tenders_details_bidpersons.setText(tuser);
                            tx_tenders_details_bidmarks.setText(remark_value);
                            // Each comparison row pairs the tender's guide value on the left with
                            // the enterprise's own value on the right, such as guide price beside
                            // bid price, formatted as in the summary.
                            tx_details_bid_price.setText("￥"+Util.keepDecimal_money(guide_price));
                            tx_details_bid_prices.setText("￥"+Util.keepDecimal_money(bid_price_value));
                            tx_details_tax.setText(Util.keepDecimal(guide_tax)+"%");
                            tx_details_taxs.setText(Util.keepDecimal(bid_tax_value)+"%");
                            tx_detailsbid_afterprice.setText("￥"+Util.keepDecimal_money(guide_price_tax));
                            tx_detailsbid_afterprices.setText("￥"+Util.keepDecimal_money(bid_price_tax_value));
                            // evalute_time and euser come from the top-level data but are shown
                            // inside this try, so they update only when every enterprise key
                            // parses.
                            if (!evalute_time.equals("")){
                                tx_tenders_details_bidevaluation_time.setText(evalute_time.substring(0,evalute_time.length() - 3));
                            }else {
                                tx_tenders_details_bidevaluation_time.setText("");
                            }
                            tx_tenders_details_bidevaluation_person.setText(euser);
                            // The enterprise's status reads as on the tender list: "4" won, "5" lost.
                            tx_tenders_details_bidevaluation_result.setText(status_value.equals("4") ? "已中标" : status_value.equals("5") ? "未中标" : "");
                            tx_tenders_details_bidevaluation_mark.setText(result_remark);
                        }catch (JSONException e){
                            avg_score = "";
                            competence_key = "";
                        }
                    }catch (JSONException e){
                        // Any parse failure ends up here. Views set before the failing key keep
                        // their new text, and price_file is cleared.
                        price_file = null;
                    }
                } else if(code.equals("10101")){
                    // Code 10101 calls Utils_Sp.DeleteAll, closes the activities tracked by
                    // ActivityCollectorTJ.finishAll and opens LoginActivity.
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    Intent intent = new Intent(act, LoginActivity.class);
                    startActivity(intent);
                }else {
                    // The toast text is the message parsed from the same body that gave the code.
                    Util.showToast(act,Utils_Json.getCode_msg(body));
                }
            }

            // A network failure leaves the page as it was and shows a message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.showToast(act, "网络连接失败，请稍后重试");
            }
        });
    }

    /**
     * 初始化 swipe
     */
    private void initSwipeRefreshLayout() {
        // White spinner background with the color_409dfe spinner colour.
        swiptendersDetails.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swiptendersDetails.setColorSchemeResources(R.color.color_409dfe);
        swiptendersDetails.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 1200 ms after the pull. The spinner is hidden right after the
                // request is queued, not when its response arrives, so a slow response can still
                // update the page after the spinner is gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * 设置网络数据
                         */
                        onTendersDetails();
                        swiptendersDetails.setRefreshing(false);
                    }
                }, 1200L);
            }
        });
    }
    /**
     * 页面触发事件
     */
    private void initViewOper() {
        // Back closes this page without setting a result, so the opener's result handling sees no
        // 165487.
        relaTendersDetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The bid screen gets the tender's guide values under the bid_price, bid_tax and
        // bid_price_tax keys, not the enterprise's own bid. avg_score and competence_key are null
        // if the button is pressed before a successful response.
        but_tenders_details_bid.setOnClickListener(new View.OnClickListener() {//投标
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TendersDetailsActivity.this,TendersBidActivity.class);
                intent.putExtra("bid_id",bid_id);
                intent.putExtra("partner_eid",constructionId);
                intent.putExtra("avg_score",avg_score);
                intent.putExtra("competence_key",competence_key);
                intent.putExtra("bid_price",guide_price);
                intent.putExtra("bid_tax",guide_tax);
                intent.putExtra("bid_price_tax",guide_price_tax);
                // The bid screen and the decline screen are both opened with request 16548, and
                // onActivityResult closes this page only when the child answers result 165487.
                startActivityForResult(intent,16548);
            }
        });
        but_tenders_details_no.setOnClickListener(new View.OnClickListener() {//不参与
            @Override
            public void onClick(View v) {
                // The decline screen receives only the tender id and the enterprise id.
                Intent intent=new Intent(TendersDetailsActivity.this,TendersParticiActivity.class);
                intent.putExtra("bid_id",bid_id);
                intent.putExtra("partner_eid",constructionId);
                startActivityForResult(intent,16548);
            }
        });
    }

    /**
     * Any other pairing of codes, including a child that was cancelled, leaves this page open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must be 16548 and the result code 165487. The same result is then
        // passed back so the screen that opened this one can react.
        if (requestCode == 16548 && resultCode==165487){
            setResult(165487);
            finish();
        }
    }
}
