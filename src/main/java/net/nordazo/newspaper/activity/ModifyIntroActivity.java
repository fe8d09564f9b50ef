package net.nordazo.newspaper.activity;

import net.nordazo.newspaper.R;

/**
 * Edits one long profile field (introduction, address, education...) in a multi-line box. It
 * works as ModifyNameActivity does, with the same "name" extra, keys and request; only the layout
 * differs, and its views are bound by ModifyNameActivity_ViewBinding.
 */
public class ModifyIntroActivity extends ModifyNameActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_intro;
    }
}
