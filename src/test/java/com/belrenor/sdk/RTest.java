/*
 * Checks the generated R class against the resources Robolectric loads for the application,
 * reading each id by reflection from R's nested classes. One test matches every field's name, type
 * and package to what the resource table reports. The others each walk one nested class and check
 * that its values are present and usable, and the last checks the root tag of one XML file.
 */
package com.belrenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** 通过 R 的各字段，检查每个 id 都对应一个同名同类型的真实资源。 */
@RunWith(RobolectricTestRunner.class)
public class RTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  /**
   * Passes null as the instance, so this works only for static fields such as R's int constants.
   */
  private static int id(Field f) throws IllegalAccessException {
    return f.getInt(null);
  }

  @Test
  public void everyFieldResolvesToItsNameAndType() throws Exception {
    // Each nested class of R names a resource type, such as R.string for string ids, so its simple
    // name is compared with the type name the resources report.
    for (Class<?> kind : R.class.getDeclaredClasses()) {
      for (Field f : kind.getDeclaredFields()) {
        int id = id(f);
        assertEquals(f.getName(), res.getResourceEntryName(id));
        assertEquals(kind.getSimpleName(), res.getResourceTypeName(id));
        assertEquals("com.belrenor.sdk", res.getResourcePackageName(id));
      }
    }
  }

  @Test
  public void stringsAreNotEmpty() throws Exception {
    for (Field f : R.string.class.getDeclaredFields()) {
      assertFalse(f.getName(), context.getString(id(f)).isEmpty());
    }
  }

  @Test
  public void coloursNamedByHexHaveThatValue() throws Exception {
    // Captures the six or eight lowercase hex digits after the last underscore at the end of a
    // name.
    Pattern hex = Pattern.compile("_([0-9a-f]{6}|[0-9a-f]{8})$");
    int named = 0;
    for (Field f : R.color.class.getDeclaredFields()) {
      int colour = res.getColor(id(f), null);
      Matcher m = hex.matcher(f.getName());
      if (m.find()) {
        // 六位为不透明色
        long value = Long.parseLong(m.group(1), 16) | (m.group(1).length() == 6 ? 0xFF000000L : 0);
        assertEquals(f.getName(), (int) value, colour);
        named++;
      }
    }
    // Fails when no colour name ends in hex, so the check cannot pass with nothing tested.
    assertTrue(named > 0);
  }

  @Test
  public void dimensionsArePositive() throws Exception {
    for (Field f : R.dimen.class.getDeclaredFields()) {
      assertTrue(f.getName(), res.getDimension(id(f)) > 0);
    }
  }

  @Test
  public void drawablesLoad() throws Exception {
    for (Field f : R.drawable.class.getDeclaredFields()) {
      assertNotNull(f.getName(), context.getDrawable(id(f)));
    }
  }

  @Test
  public void layoutsInflate() throws Exception {
    LayoutInflater inflater = LayoutInflater.from(context);
    for (Field f : R.layout.class.getDeclaredFields()) {
      assertNotNull(f.getName(), inflater.inflate(id(f), null, false));
    }
  }

  @Test
  public void stylesApplyToATheme() throws Exception {
    for (Field f : R.style.class.getDeclaredFields()) {
      // The test passes as long as applying each style throws nothing, and a fresh theme per style
      // keeps one style from affecting the next.
      res.newTheme().applyStyle(id(f), true);
    }
  }

  @Test
  public void filePathsParseWithPathsRoot() throws Exception {
    XmlResourceParser parser = res.getXml(R.xml.sdm_file_paths);
    // Skips the document start and any other events before the first start tag, which is the root
    // element.
    while (parser.next() != XmlPullParser.START_TAG) {}
    assertEquals("paths", parser.getName());
  }
}
