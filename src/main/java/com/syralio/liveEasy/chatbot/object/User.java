package com.syralio.liveEasy.chatbot.object;

import android.graphics.Bitmap;

/**
 * A chat participant: its id (0 the chatbot, 1 this member), its name and an optional icon (null
 * for none).
 */
public class User {
    public int id;
    public String name;
    public Bitmap icon;

    public User(int id, String name, Bitmap icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
