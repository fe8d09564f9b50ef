package net.nordazo.newspaper.model;

/**
 * Reply of an action (like, collect, follow, subscribe, order...): data is a {@link CodeInfo}
 * holding the new state.
 */
public class CodeResult extends BaseResult {

    private CodeInfo data;

    public CodeInfo getData() {
        return data;
    }
}
