/*
 * Follows the two links in the login screen's agreement text to the web page they open. The test
 * calls the ClickableSpans directly and checks that each started intent carries the agreement base
 * URL plus its own fragment. It then builds AgreeWebActivity from that intent to check that the
 * page loads the URL and that the back control finishes it. The static block sets up the mall stub
 * once for the class.
 */
package com.fenlenor.shop.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreeWebActivityTest {
    static {
        MallServer.get();
    }

    @Test
    public void policyLinksOfTheLoginOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        TextView policy = login.findViewById(R.id.act_login_policy);
        assertEquals("阅读并同意《用户协议》《隐私政策》中各项条款", policy.getText().toString());
        Spanned text = (Spanned) policy.getText();
        // The spans come back in text order: 0 is the user agreement and 1 is the privacy policy,
        // which the test clicks first.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        links[1].onClick(policy);
        assertEquals(BaseUrl.AgreementURL + "#/privacypolicy",
                shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        links[0].onClick(policy);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreeWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(BaseUrl.AgreementURL + "#/agreement", intent.getStringExtra("url"));

        // The activity is built from the captured intent, so the URL it loads is the one the login
        // screen passed in the "url" extra.
        AgreeWebActivity page = Robolectric.buildActivity(AgreeWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web);
        assertEquals(BaseUrl.AgreementURL + "#/agreement", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.rela_agreeweb_back).performClick();
        assertTrue(page.isFinishing());
    }
}
