package com.fenlenor.shop.Mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenor.shop.MallServer;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;

/** What the order tests share: the session, taps by label, the values sent. */
final class Orders {
    private Orders() {
    }

    /** The server stand-in up and a session stored where the mall reads it. */
    static void login() {
        MallServer.get().clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE)
                .edit().putString("token", "tok-1").putString("uid", "7").commit();
        MallServer.nextTap();
    }

    /** Taps the nearest clickable view around the first shown text equal to label under root. */
    static void tap(View root, String label) {
        TextView text = find(root, label);
        if (text == null) {
            throw new AssertionError("no \"" + label + "\" under " + root);
        }
        View view = text;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        MallServer.nextTap();
        view.performClick();
    }

    static TextView find(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The values of one query parameter over all requests of a service, in order. */
    static List<String> sent(StubServer server, String service, String parameter) {
        List<String> values = new java.util.ArrayList<>();
        for (StubServer.Request request : server.requests()) {
            if (service.equals(request.service)) {
                values.add(request.query.get(parameter));
            }
        }
        return values;
    }
}
