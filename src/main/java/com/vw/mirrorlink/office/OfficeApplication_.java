/*
 * Subclass paired with the @EApplication annotation on OfficeApplication; its onCreate runs the
 * empty init_ hook before the inherited startup.
 */
package com.vw.mirrorlink.office;

/**
 * Enhanced instance of {@link OfficeApplication}.
 */
public final class OfficeApplication_
    extends OfficeApplication
{


    private void init_() {
    }

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

}
