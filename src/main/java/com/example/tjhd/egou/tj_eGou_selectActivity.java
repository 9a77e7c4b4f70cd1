/*
 * Lets the user pick between the own platform and the mall, with an optional toggle that remembers
 * the choice. Tapping either row records the choice in mInt and swaps the confirm and cancel
 * icons. The button does nothing until a choice exists. On confirm, the choice is stored through
 * OpenEgorTj.addRemember when the toggle is on, and navigation is handed to OpenEgorTj. Back
 * presses are ignored, so leaving this screen requires a choice.
 */
package com.example.tjhd.egou;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.base.BaseActivity;
import com.example.base.BaseInterface;
import com.example.tjhd.R;

/**
 *      类说明：选择跳转太经或电购页面
 **/


public class tj_eGou_selectActivity extends BaseActivity implements BaseInterface {
    private ImageView mImageTj,mImageMemory,mImageEg;
    private RelativeLayout mRelativeTj,mRelativeEg;
    private Button mButton;
    private boolean isMemory=false;             //记住是跳转太经还是电购
    /**
     * The current choice: 0 none yet, 1 own platform, 2 mall. The values match the types used by
     * OpenEgorTj.startAct and addRemember.
     */
    private int mInt=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tj_egou_select);
        initView();
        initData();
        initViewOper();
    }

    @Override
    public void initView() {
        mImageTj = (ImageView)findViewById(R.id.activity_tj_egou_select_tj);
        mRelativeTj = (RelativeLayout)findViewById(R.id.activity_tj_egou_select_tj_relative);
        mImageEg = (ImageView)findViewById(R.id.activity_tj_egou_select_egou);
        mRelativeEg = (RelativeLayout)findViewById(R.id.activity_tj_egou_select_egou_relative);
        mImageMemory = (ImageView)findViewById(R.id.activity_tj_egou_select_memory);
        mButton = (Button)findViewById(R.id.activity_tj_egou_select_button);
    }

    @Override
    public void initData() {

    }


    @Override
    public void initViewOper() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInt==0)
                    return;
                OpenEgorTj openEgorTj = new OpenEgorTj(act);
                // Storing the choice makes OpenEmApi skip this screen later: 1 leads to the
                // enterprise lookup and 2 leads straight to the mall.
                if (isMemory){
                    //记住选择
                    OpenEgorTj.addRemember(act,mInt);
                }
                // The own platform is reached through the enterprise lookup rather than
                // startAct(1). That path finishes this activity only on success or failure of the
                // requests, and it stays open when no enterprise matches.
                if(mInt==1){
                    openEgorTj.UserEnterprise();
                }else {
                    //跳转电商平台
                    openEgorTj.startAct(mInt,true);
                }


            }
        });
        mImageMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles remember mode and updates the icon. Nothing is saved until the button is
                // pressed.
                isMemory=!isMemory;

                mImageMemory.setImageResource(isMemory?R.drawable.activity_tj_egou_select_memory_true:R.drawable.activity_tj_egou_select_memory_false);
            }
        });
        mRelativeTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImageResource(true);
            }
        });
        mRelativeEg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImageResource(false);
            }
        });

    }

    private  void setImageResource(boolean isBo){
        // The first selection gives the button its active background. Later taps only switch mInt
        // between 1 and 2.
        if(mInt==0){
            mButton.setBackgroundResource(R.drawable.login_but_bg);
        }
        mInt=isBo?1:2;
        mImageTj.setImageResource(isBo?R.drawable.activity_tj_egou_select_confirm: R.drawable.activity_tj_egou_select_cancle);
        mImageEg.setImageResource(isBo?R.drawable.activity_tj_egou_select_cancle: R.drawable.activity_tj_egou_select_confirm);
    }

    /**
     * The empty body swallows back presses.
     */
    @Override 
    public void onBackPressed() {

    }
}
