package com.lormerix.tvdlite.app.ui.main.dialog.help;

/** What the help buttons ask of the dialog or page showing the help. */
public interface HelpView {
    void openVideoHelp();

    void close();

    /**
     * Called from the scroll button to move the page to its next step.
     */
    void scrollToNextStep();
}
