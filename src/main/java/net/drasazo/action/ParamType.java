package net.drasazo.action;

/**
 * Binding kind chosen by ParamInfo.analyzeParamType; POJO is the fallback for classes matching no
 * other kind.
 */
public enum ParamType
{
    STRING, // String
    BOOLEAN,// boolean
    INT, // int
    DOUBLE,// double
    LONG, // long
    FLOAT, // float
    DATE, // date
    TIME, // time
    FILE, // 单个文件
    ENUM, // 枚举类型
    LIST, // 集合类型
    ARRAY, // 数组类型
    POJO, // pojo类型
    ;
}
