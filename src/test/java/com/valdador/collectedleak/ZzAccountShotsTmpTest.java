package com.valdador.collectedleak;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzAccountShotsTmpTest {
	void shot(Class<? extends Activity> c, Intent i, String name) throws Exception {
		Activity a = i == null ? Robolectric.buildActivity(c).setup().get() : Robolectric.buildActivity(c, i).setup().get();
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream("/tmp/shots/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
	@Test
	public void shots() throws Exception {
		shot(LoginActivity.class, null, "login");
		shot(RegisterActivity.class, null, "register");
		shot(EditPasswordActivity.class, new Intent().putExtra("mobile", "13800138000"), "edit");
		shot(RookieTaskActivity.class, null, "rookie");
		shot(FriendAwardActivity.class, null, "friends");
		shot(TailorImageActivity.class, null, "tailor");
		shot(SettingActivity.class, null, "setting");
		shot(PersonalInfoActivity.class, null, "personal");
		shot(UplodingActivity.class, new Intent().putExtra("uploading_header", "x"), "uploding");
		shot(ChangeMobileActivity.class, null, "mobile");
	}
}
