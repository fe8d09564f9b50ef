package net.nordazo.newspaper.model;

/**
 * Reply of the member info: data is one {@link MemberInfo}.
 */
public class MemberResult extends BaseResult {

    private MemberInfo data;

    public MemberInfo getData() {
        return data;
    }
}
