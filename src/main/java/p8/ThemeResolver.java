package p8;

import app.helper.AppContext;
import android.app.Application;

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

    /** 当前皮肤的布尔资源 */
    public boolean getBoolean(int boolRes) {
        return AppContext.getContext().getResources().getBoolean(boolRes);
    }
}
