package net.nordazo.newspaper.model;

/**
 * Reply of a lesson type: data is one {@link ClassThemeInfo}.
 */
public class ClassThemeResult extends BaseResult {

    private ClassThemeInfo data;

    public ClassThemeInfo getData() {
        return data;
    }
}
