/*
 * Checks CommitOrderModel in three parts. First the URL that buildPath produces, read through
 * reflection. Then the request body, one URL-encoded sign field holding Base64 AES/CBC/PKCS5
 * ciphertext of the order parameters. Last, parsModel turning a JSON reply into a
 * CommitOrderMessage, or into null for text that is not JSON.
 */
package com.valdador.collectedleak.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.entity.CommitOrderMessage;
import com.valdador.collectedleak.util.FinalContent;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CommitOrderModelTest {

    @Test
    public void pathSignAndReply() throws Exception {
        CommitOrderModel model = new CommitOrderModel("tok", "A100", "7,9", null, "5");
        model.buildPath();
        // path is not accessible from this package, so the test reads it by reflection.
        Field path = BaseModel.class.getDeclaredField("path");
        path.setAccessible(true);
        assertEquals(FinalContent.jianlou + "/json/buy/?grant_type=pay_new", path.get(model));

        // The body is one sign field; the balance part left null is skipped inside it.
        String body = model.getParam().toString();
        String sign = URLDecoder.decode(body.substring("sign=".length()), "UTF-8");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV come from system properties with demo defaults and must equal those the model
        // encrypts with, or decryption fails.
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(System.getProperty("collectedleak.aes.key", "cl-demo-aes-key1").getBytes("UTF-8"), "AES"),
                new IvParameterSpec(System.getProperty("collectedleak.aes.iv", "cl-demo-aes-iv-1").getBytes("UTF-8")));
        // Parameters appear as key=value pairs joined by &, in the constructor's argument order.
        assertEquals("utoken=tok&order=A100&red_id=7,9&othermon=5",
                new String(c.doFinal(Base64.getDecoder().decode(sign)), "UTF-8"));

        model.parsModel("{\"code\":1,\"msg\":\"ok\",\"list_data\":{\"payMoney\":\"5.00\"}}");
        CommitOrderMessage reply = (CommitOrderMessage) model.getResult();
        assertEquals(1, reply.getCode());
        assertEquals("5.00", reply.getList_data().getPayMoney());

        // Non-JSON input returns null and also replaces the earlier parsed reply, so getResult is
        // null afterwards.
        assertNull(model.parsModel("<html>502</html>"));
        assertNull(model.getResult());
    }
}
