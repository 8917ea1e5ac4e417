// Stand-in for the Pangle ad SDK's dislike reason: the plain ad offers one, with no sub-options.
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasSecondOptions() {
        return false;
    }

    public List<FilterWord> getOptions() {
        return Collections.emptyList();
    }
}
