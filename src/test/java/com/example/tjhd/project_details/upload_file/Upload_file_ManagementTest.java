/*
 * Drives Upload_file_Management against MallServer: each test asks for an OSS signature with a
 * list of files and then waits until the upload listener reports a code. The listener writes the
 * reported code and file list into shared atomic fields, and the assertions read them once
 * idleUntil returns. The code starts at zero, so any nonzero value shows the callback has run. One
 * case checks that a file given as an https URL is kept by its last path segment while the local
 * file is posted to the signed host. The other checks the failure code and the toast shown when
 * the signature is refused.
 */
package com.example.tjhd.project_details.upload_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.tjhd.Session;
import com.example.tjhd.project_details.construction_process.progress.constructor.task_item;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class Upload_file_ManagementTest {
    static {
        // Calls MallServer.get() once when the class loads, before any test runs, so the server is
        // in place when the first request goes out.
        MallServer.get();
    }

    /**
     * Stays zero until the listener fires, so idleUntil waits for it to become nonzero.
     */
    private final AtomicInteger code = new AtomicInteger();
    /**
     * The refusal test expects the listener to pass null here together with code 400.
     */
    private final AtomicReference<List<task_item.FileBean>> keys = new AtomicReference<>();

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private Upload_file_Management uploader() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Upload_file_Management upload = new Upload_file_Management(act);
        // The listener receives the result code and the file list. keys is written before code, so
        // the list is already set when idleUntil sees the code change.
        upload.setOnUploadClickListener((c, k) -> {
            keys.set(k);
            code.set(c);
        });
        return upload;
    }

    @Test
    public void uploadsLocalFilesAndKeepsRemoteOnes() throws Exception {
        File file = File.createTempFile("site", ".jpg");
        Files.write(file.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        // The signed reply uses MallServer's own url plus oss as the host, so the upload form goes
        // to the server's oss endpoint, which last("oss") reads back below.
        String signature = "{\"ret\":200,\"msg\":\"\",\"data\":{\"ossaccesskeyid\":\"ak-1\",\"host\":\"" + MallServer.get().url()
                + "oss\",\"policy\":\"pol-1\",\"signature\":\"sig-1\",\"success_action_status\":\"200\"}}";
        try (AutoCloseable a = MallServer.answer("App.Oss.GetSignature", signature)) {
            List<task_item.FileBean> files = new ArrayList<>();
            // This remote entry is expected back as just old.pdf, the part after the last slash.
            files.add(new task_item.FileBean("https://oss.example/old.pdf", "pdf", "合同.pdf"));
            // This local entry is uploaded by its path, and its URL comes back replaced by a
            // generated key that ends in .jpg.
            files.add(new task_item.FileBean(file.getPath(), "jpg", "现场照片"));
            uploader().GetSignature(files);
            MallServer.idleUntil(() -> code.get() != 0);
        }
        assertEquals(200, code.get());
        assertEquals("old.pdf", keys.get().get(0).getUrl());
        String key = keys.get().get(1).getUrl();
        assertTrue(key, key.endsWith(".jpg"));
        // The key sent in the upload form must equal the one handed to the listener, which ties
        // the returned list to what was actually uploaded.
        assertEquals(key, MallServer.last("oss").form.get("key"));
        assertEquals("sig-1", MallServer.last("oss").form.get("signature"));
        assertEquals("pol-1", MallServer.last("oss").form.get("policy"));
        // The file field carries the temp file's own name (site, random digits, .jpg), not the
        // display name given to the FileBean.
        assertEquals(file.getName(), MallServer.last("oss").form.get("file"));
    }

    @Test
    public void signatureRefusedReportsFailureAndMsg() throws Exception {
        // The signature call is answered with ret 500, a msg and no data, and the file list is
        // empty.
        try (AutoCloseable a = MallServer.answer("App.Oss.GetSignature", "{\"ret\":500,\"msg\":\"签名失败\",\"data\":null}")) {
            uploader().GetSignature(new ArrayList<>());
            MallServer.idleUntil(() -> code.get() != 0);
        }
        // A refused signature is reported to the listener as 400, not the server's 500, and the
        // server's msg appears as a toast.
        assertEquals(400, code.get());
        assertNull(keys.get());
        assertEquals("签名失败", ShadowToast.getTextOfLatestToast());
    }
}
