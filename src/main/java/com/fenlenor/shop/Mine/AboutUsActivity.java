/*
 * Shows the app's version name with a "V" prefix and closes on the back control; if the version
 * cannot be read, its line is hidden.
 */
package com.fenlenor.shop.Mine;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.R;

/**
 * 关于我们: the app's version (from the installed package) and a short text about the mall.
 * Opened from SettingActivity.
 */
public class AboutUsActivity extends Baseacivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initDatas() {
        findViewById(R.id.tx_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView version = findViewById(R.id.tx_about_version);
        try {
            // Flags 0 asks for only the basic package info, which includes versionName.
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText("V" + name);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown when the package cannot be found; the version line is hidden rather than left
            // with its layout text.
            version.setVisibility(View.GONE);
        }
    }

    @Override
    protected void processLogic() {

    }
}
