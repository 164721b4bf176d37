/*
 * Runs the example game under Robolectric against a test server and prints what the screen shows
 * once startup has settled. The server is started and the phone-state permission granted before
 * the activity is built, because building it runs onCreate, which starts SDK initialization.
 */
package com.dorrivan.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivan.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 启动：起测试服务器，在 Robolectric 里打开示例游戏，打印初始化之后屏幕上的按钮和文字。
 * 名字不合 surefire 的默认匹配，平常的 mvn test 不跑它。
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    @Test
    public void start() throws Exception {
        SdkTestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkTestSupport.settle();
        // The content view's first child is the vertical layout that GameActivity sets, holding
        // four buttons followed by the result text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder screen = new StringBuilder("==== 示例游戏 ====\n");
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child is either a Button or the result TextView, and Button extends TextView,
            // so the cast holds and instanceof tells the two apart.
            TextView view = (TextView) layout.getChildAt(i);
            screen.append(view instanceof Button ? "[按钮] " : "[文字] ").append(view.getText()).append('\n');
        }
        System.out.print(screen);
    }
}
