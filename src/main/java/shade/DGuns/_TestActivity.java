/*
 * Builds a test screen that stacks a custom view with an ad banner inflated from the gree_ad
 * layout, and hides or shows that banner on key presses. onCreate puts both in a RelativeLayout
 * with the banner pinned to the bottom. The other methods whose names end in onCreate each call
 * super.onCreate themselves and build alternative screens: a FrameLayout overlay, vertical
 * LinearLayouts with a label, a bare text view, or an AdlantisView. dispatchKeyEvent reads
 * m_AdView, which only onCreate and FronCreate assign, so one of those must have run before the
 * first key event.
 */
package shade.DGuns;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.Adlantis.Android.AdlantisView;

public class _TestActivity extends Activity {
    /**
     * Shorthand for WRAP_CONTENT, used for both the width and the height of added views.
     */
    private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    AdlantisView m_AdlantisView;
    View m_AdBase;
    View m_AdView;

    /**
     * Banner visibility state read by dispatchKeyEvent: 1 means visible and 0 hidden; it starts at
     * 1 to match the freshly added banner.
     */
    int m_Test = 1;
    int m_currentX = 0;
    int m_currentY = 0;

    private LinearLayout.LayoutParams createParam(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    LinearLayout liLayout;
    EditText editText;
    Button button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        RelativeLayout relativeLayout = new RelativeLayout(this);
        setContentView(relativeLayout);

        {
            CustomView1 view = new CustomView1(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WC, WC);
            relativeLayout.addView(view, params);
        }

        {
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with no parent, so the layout params come from the addView call below
            // instead of the layout's root attributes.
            View view = inflater.inflate(R.layout.gree_ad, null);
            m_AdBase = view;
            // m_AdBase keeps the inflated root while m_AdView holds the adView child inside it;
            // only the child is tinted and toggled.
            m_AdView = view.findViewById(R.id.adView);

            // Alpha 80 of 255 gives black at about 31% opacity behind the ad.
            m_AdView.setBackgroundColor(Color.argb(80, 0, 0, 0));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WC, WC);
            // Pins the banner to the bottom edge; it is added after the custom view, so it draws
            // over it where they overlap.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            relativeLayout.addView(view, params);
        }
    }

    public void FronCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);

        {
            CustomView2 view = new CustomView2(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WC, WC);
            frameLayout.addView(view, params);
        }

        {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.gree_ad, null);
            m_AdBase = view;
            m_AdView = view.findViewById(R.id.adView);

            // Alpha 0 leaves the ad background fully transparent, unlike the translucent tint in
            // onCreate.
            m_AdView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            // Added last, so the FrameLayout draws the banner on top of CustomView2.
            frameLayout.addView(view);
        }
    }

    // Toggles the ad view's visibility on every key press
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only ACTION_DOWN flips the state, so the ACTION_UP of the same press does not undo it:
        // one press hides the banner, the next shows it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (m_Test == 1) {
                m_AdView.setVisibility(View.INVISIBLE);
                m_Test = 0;
            }
            else {
                m_AdView.setVisibility(View.VISIBLE);
                m_Test = 1;
            }
        }

        // The event still goes to the default dispatch, so keys such as Back keep their normal
        // effect.
        return super.dispatchKeyEvent(event);
    }

    public void WonCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout liLayout = new LinearLayout(this);
        liLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(liLayout);

        {
            TextView textView = new TextView(this);
            textView.setText("ラベルウィジェット");
            liLayout.addView(textView);
        }

        {
            CustomView1 view = new CustomView1(this);
            // Full width and a fixed height of 50 pixels.
            LinearLayout.LayoutParams params = createParam(ViewGroup.LayoutParams.MATCH_PARENT, 50);
            liLayout.addView(view, params);
        }

        {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.gree_ad, null);
            // Added with no explicit params, so the LinearLayout supplies its defaults and places
            // the banner between the two custom views.
            liLayout.addView(view);
        }


        {
            CustomView2 view = new CustomView2(this);
            liLayout.addView(view);
        }
    }

    public void XonCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.gree_ad, null);
        setContentView(view);
    }

    public void __1_onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout liLayout = new LinearLayout(this);
        liLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(liLayout);

        {
            TextView textView = new TextView(this);
            textView.setText("ラベルウィジェット");
            liLayout.addView(textView);
        }

        {
            AdlantisView view = new AdlantisView(this);
            LinearLayout.LayoutParams params = createParam(ViewGroup.LayoutParams.MATCH_PARENT, 50);
            liLayout.addView(view, params);

            view.setGravity(Gravity.CENTER);
        }

        {
            CustomView2 view = new CustomView2(this);
            liLayout.addView(view);
        }
    }

    public void __0_onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout liLayout = new LinearLayout(this);
        liLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(liLayout);

        {
            TextView textView = new TextView(this);
            textView.setText("ラベルウィジェット");
            liLayout.addView(textView);
        }
    }

    public void __onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv = new TextView(this);
        tv.setText("ソースコードで表示文字列を変更する。");
        
        setContentView(tv);
    }

    public void _onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        liLayout = new LinearLayout(this);
        editText = new EditText(this);
        button = new Button(this);

        m_AdlantisView = new AdlantisView(this);

        // Index 0 puts the ad view first in the layout, sized to its content.
        liLayout.addView(m_AdlantisView, 0, createParam(WC, WC));
        setContentView(liLayout);
    }

}
