package com.example.tjhd.project_details.fragment;

/**
 * One module tile of the project screen: its name, the user's auth on it, its id and its children (JSON).
 */
public class project_auth {
    private String name;
    private String auth;
    private String id;
    private String children;

    public project_auth(String name, String auth, String id, String children) {
        this.name = name;
        this.auth = auth;
        this.id = id;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public String getAuth() {
        return auth;
    }

    public String getId() {
        return id;
    }

    public String getChildren() {
        return children;
    }
}
