/*
 * Holds the version name, download URL and forced-update flag of an available release, and builds
 * them by pulling an XML stream with the standard XmlPull API. It is Serializable so it can travel
 * in intent extras between the service and the dialog manager.
 */
package com.pridelin.update;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateInfo implements Serializable {

    public String versionName;

    public String url;
    /**
     * 是否强制更新
     */
    public boolean forceUpdate;

    public static XmlPullParser createParser(InputStream inStream) throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inStream, "utf-8");
        return parser;
    }

    /**
     * A Version start tag creates the object, and later Url, VersionName and forceupdate tags fill
     * it in; forceupdate counts as true only for the exact text 1. Returns null for a null parser,
     * for a document with no Version tag, or on a parse or I/O error.
     */
    public static UpdateInfo parseUpdateInfo(XmlPullParser parser) {
        UpdateInfo info = null;
        if (parser != null) {
            try {
                int eventType = parser.getEventType();
                String name = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if ("Version".equals(name)) {
                            info = new UpdateInfo();
                        } else if ("Url".equals(name)) {
                            info.url = parser.nextText();
                        } else if ("VersionName".equals(name)) {
                            info.versionName = parser.nextText();
                        } else if ("forceupdate".equals(name)) {
                            info.forceUpdate = parser.nextText()
                                    .equals("1");
                        }
                    }

                    parser.next();
                    eventType = parser.getEventType();
                    // name is read after advancing, so it matches the event checked at the top of
                    // the next pass.
                    name = parser.getName();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                info = null;
            } catch (IOException e) {
                e.printStackTrace();
                info = null;
            }
        }


        return info;
    }
}
