/*
 * Builds the title bar directly with a Robolectric attribute set and checks that the title and
 * right-side texts come from those attributes.
 */
package cn.brirelin.pubstar.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;

/**
 * The title bar inflates its layout from the linked resources and reads its attributes by index
 * from R.styleable.TitleNavigationbar.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleNavigationbarTest {

    @Test
    public void readsTitleAndRightTextFromItsAttributes() {
        // A plain activity set up by Robolectric gives the view a themed context to inflate its
        // layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Exchange records")
                .addAttribute(R.attr.rightText, "Rules")
                .build();

        // The two-argument constructor is the one that receives the attribute set.
        TitleNavigationbar bar = new TitleNavigationbar(activity, attrs);

        assertEquals("Exchange records", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Rules", ((TextView) bar.findViewById(R.id.tv_right)).getText().toString());
    }
}
