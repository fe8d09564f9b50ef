package net.nordazo.newspaper.model;

/**
 * Reply of the lesson detail: data is one {@link ClassDetailsInfo}.
 */
public class ClassDetailsResult extends BaseResult {

    private ClassDetailsInfo data;

    public ClassDetailsInfo getData() {
        return data;
    }
}
