package com.example.tjhd.project_details.completion_acceptance.fragment;

/**
 * 竣工验收: the project's acceptance applications of type "2", shown as FinishedAcceptanceFragment shows type "1".
 */
public class CompletionAcceptanceFragment extends FinishedAcceptanceFragment {

    @Override
    protected String billType() {
        return "2";
    }

    @Override
    protected String billName() {
        return "竣工验收";
    }
}
