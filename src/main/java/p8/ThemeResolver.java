package p8;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import q4.ThemeListener;

/**
 * 皮肤引擎
 */
public class ThemeResolver {
    private static final ThemeResolver instance = new ThemeResolver();
    private final List<ThemeListener> listeners = new ArrayList<>();
    private Application application;

    public static ThemeResolver getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void addListener(ThemeListener listener) {
        listeners.add(listener);
    }

    /** 当前皮肤的颜色（未换肤为资源本身的颜色） */
    public int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    public boolean getBoolean(int boolRes) {
        return application.getResources().getBoolean(boolRes);
    }
}
