/*
 * Carries an app update check result: version, download URL, notes and an update flag.
 */
package com.evsavia.doll.data;

public class UpAppData {

    public String version;
    public String update_url;
    public String info;
    public int is_update;
}
