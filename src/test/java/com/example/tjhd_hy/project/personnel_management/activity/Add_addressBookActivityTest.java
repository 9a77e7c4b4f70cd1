/*
 * Gives Add_addressBookActivity a contacts provider holding one person, picks that person, and
 * adds them. setUp grants READ_CONTACTS and registers Contacts under the ContactsContract
 * authority before the screen is built, so the screen's contact query reaches it. The add button
 * sends Enterprise.User.Insert with the contact's name, the digits of the phone, and partner_eid,
 * then finishes. Pressing it with nobody picked is refused with a toast.
 */
package com.example.tjhd_hy.project.personnel_management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Add members from the phone's contacts (Invite_members_Activity's fourth way). */
@RunWith(RobolectricTestRunner.class)
public class Add_addressBookActivityTest {
    static {
        MallServer.get();
    }

    /** The phone's contacts: one person. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The query ignores the URI, selection and sort, and returns the same single row every
         * time. The cursor's columns are the caller's projection, so MatrixCursor.addRow throws
         * unless that projection has exactly three columns, in the order id, name, number.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"9", "周八", "135-0000 0002"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Add_addressBookActivity activity;

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
        // The permission is granted before the screen is built, so its contacts read can run
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // registerProviderInternal places this provider behind the contacts authority for resolver
        // queries made during the test.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Add_addressBookActivity.class);
        intent.putExtra("mType", "施工方管理");
        intent.putExtra("partner_eid", "e-3001");
        activity = Robolectric.buildActivity(Add_addressBookActivity.class, intent).setup().get();
        MallServer.settle();
    }

    @Test
    public void addsTheChosenContact() {
        assertTrue(MallServer.texts(activity).contains("周八"));
        // holder is given the name view's id, the contact's name and the button's id. The button
        // is then found inside the view it returns and clicked to pick the contact.
        MallServer.holder(activity.getWindow().getDecorView(), R.id.adapter_enterprise_customers_name, "周八",
                R.id.adapter_enterprise_customers_button).findViewById(R.id.adapter_enterprise_customers_button).performClick();
        activity.findViewById(R.id.activity_add_address_book_button).performClick();
        MallServer.settle();
        // The phone was stored with a dash and a space but arrives as digits only, so the screen
        // strips those separators before posting.
        assertEquals("13500000002", MallServer.last("Enterprise.User.Insert").form.get("phone"));
        assertEquals("周八", MallServer.last("Enterprise.User.Insert").form.get("nickname"));
        assertEquals("e-3001", MallServer.last("Enterprise.User.Insert").form.get("partner_eid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesToAddNobody() {
        // No contact is picked in this test, so pressing add shows a toast asking to choose a
        // member.
        activity.findViewById(R.id.activity_add_address_book_button).performClick();
        assertEquals("请选择要添加的成员", ShadowToast.getTextOfLatestToast());
    }
}
