package net.drasazo.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.HashSet;

/**
 * A Gson exclusion strategy that decides from a set of field names. In skip mode it drops the
 * listed fields. Otherwise it keeps only the listed fields.
 */
class myExclusionStrategy implements ExclusionStrategy {
    private final boolean isSkipMode; //true代表跳过集合中的元素，false代表只保留集合中的元素
    private final HashSet<String> paramSet;

    public myExclusionStrategy(boolean isSkipMode,String... param) {
        this.isSkipMode = isSkipMode;
        // Duplicate names collapse in the set. With no names, skip mode drops nothing, while keep
        // mode drops every field.
        paramSet = new HashSet<String>();
        for(int i=0; i<param.length; i++){
            paramSet.add(param[i]);
        }
    }
    /**
     * Whole classes are never excluded. Only individual fields are.
     */
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
    public boolean shouldSkipField(FieldAttributes field) {
        if(isSkipMode){
            return paramSet.contains(field.getName());
        }
        return !paramSet.contains(field.getName());
    }
}
