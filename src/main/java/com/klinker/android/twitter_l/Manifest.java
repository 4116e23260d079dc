package com.klinker.android.twitter_l;

/** Wrapper class that holds all containers for permissions */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name; checks compare it exactly with the manifest-declared name.
         */
        public static final String C2D_MESSAGE=
            "com.example.android.twitter_l.permission.C2D_MESSAGE";
    }
}
