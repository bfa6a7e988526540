/*
 * Serializable bean holding one boolean flag, app, which is false until set.
 */
package com.brinerex.hedaplatform.model;

import java.io.Serializable;

public class MailInfoActive implements Serializable
{
    private boolean app;

    public boolean isApp()
    {
        return app;
    }

    public void setApp(boolean app)
    {
        this.app = app;
    }

}
