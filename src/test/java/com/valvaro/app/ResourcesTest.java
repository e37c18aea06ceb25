/*
 * Robolectric tests check the app's generated resource ids, manifest label, icon and theme, the
 * theme attribute chain, bundled files and one library styleable. Every test reads through the
 * same application Context and its Resources, and no test relies on state left by another.
 */
package com.valvaro.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  @Test
  public void everyIdNamesItsOwnResource() throws Exception {
    // Both R classes are expected to name their ids under the app package, since the library's
    // resources are merged into it.
    for (Class<?> r : new Class<?>[] {R.class, com.eightbitlab.blurview.R.class}) {
      for (Class<?> type : r.getDeclaredClasses()) {
        // Styleable holds int[] fields, on which getInt throws, and int entries that are array
        // indexes rather than resource ids.
        if (type.getSimpleName().equals("styleable")) {
          continue;
        }
        for (Field field : type.getFields()) {
          assertEquals("com.valvaro.app:" + type.getSimpleName() + "/" + field.getName(),
              resources.getResourceName(field.getInt(null)));
        }
      }
    }
  }

  @Test
  public void appLoadsWithItsLabelIconAndTheme() {
    ApplicationInfo info = context.getApplicationInfo();
    assertEquals("App", info.loadLabel(context.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
    assertEquals("localhost", context.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, resources.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void themesApply() {
    TypedValue value = new TypedValue();
    Resources.Theme theme = resources.newTheme();
    // Passing true for force lets AppTheme's values replace any already in the theme.
    theme.applyStyle(R.style.AppTheme, true);
    theme.resolveAttribute(android.R.attr.windowBackground, value, true);
    assertEquals(R.color.activityBackground, value.resourceId);
    theme.resolveAttribute(android.R.attr.colorPrimary, value, true);
    // With resolveRefs true, the color attribute resolves to its ARGB value in data, so it is
    // compared against getColor.
    assertEquals(resources.getColor(R.color.colorPrimary, null), value.data);
    // The splash theme is forced over AppTheme, so windowBackground must now resolve to the splash
    // color instead of activityBackground.
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    theme.resolveAttribute(android.R.attr.windowBackground, value, true);
    assertEquals(R.color.splashscreen_background, value.resourceId);
  }

  @Test
  public void filesOpenById() throws Exception {
    assertEquals(1, resources.getDrawable(R.drawable.splashscreen_logo, null).getIntrinsicWidth());
    assertEquals(1, resources.getDrawable(R.mipmap.ic_launcher_round, null).getIntrinsicWidth());
    try (InputStream in = resources.openRawResource(R.raw.keep)) {
      assertEquals("<resources/>\n", new String(in.readAllBytes()));
    }
  }

  @Test
  public void blurOverlayColorComesFromTheAttributeOrTheDefault() {
    AttributeSet given = Robolectric.buildAttributeSet()
        .addAttribute(com.eightbitlab.blurview.R.attr.blurOverlayColor, "#80ff0000").build();
    // The string "#80ff0000" parses to alpha 0x80 and red 0xff, giving the int 0x80ff0000.
    assertEquals(0x80ff0000, overlayColor(given));
    // With no attribute set, getColor falls back to the transparent default.
    assertEquals(Color.TRANSPARENT, overlayColor(Robolectric.buildAttributeSet().build()));
  }

  private int overlayColor(AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, com.eightbitlab.blurview.R.styleable.BlurView);
    // The finally block recycles the TypedArray even if getColor throws.
    try {
      return a.getColor(com.eightbitlab.blurview.R.styleable.BlurView_blurOverlayColor, Color.TRANSPARENT);
    } finally {
      a.recycle();
    }
  }
}
