/*
 * Analyses one reflected action-method parameter once, at construction, and binds a request value
 * to it on each call. The constructor classifies the parameter's generic type into a ParamType
 * and, for arrays and lists, an element class. It also records any @UrlParamIndex position, all
 * held in a private ParamFeature. extractValueFromRequest switches on that stored kind and
 * delegates to the ParamParser from ApplicationContext, reading by URL position or by parameter
 * name, then substitutes a type default when nothing was found. After construction the feature is
 * only read, through the getters.
 */
package net.drasazo.action;

import java.io.File;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Time;
import java.util.Date;

import net.drasazo.bean.UploadFile;
import net.drasazo.configs.Config;
import net.drasazo.controllers.ParamParser;
import net.drasazo.converter.TypeMismatchException;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.util.ClassUtil;

/**
 * action 方法上参数的信息
 */
public class ParamInfo
{

    /**
     * Supplies the lookup key for name-based reads via getName, which gives the source name only
     * when the class was compiled with -parameters and otherwise arg0, arg1 and so on. Its
     * declared type is also passed to enum parsing and the default-value lookup.
     */
    private Parameter parameter;

    /**
     * Holds the kind, element class and URL index; created by analyzeParamFeature.
     */
    private ParamFeature feature;

    /**
     * Type analysis runs once, when the Action is built; unsupported parameter types throw
     * TypeMismatchException then, not on each request.
     */
    public ParamInfo(Parameter parameter)
    {
        this.parameter = parameter;
        // getParameterizedType keeps generic arguments such as List<Integer>, which getType would
        // erase, so the element class can still be found.
        this.feature = analyzeParamFeature(parameter.getParameterizedType());

        // Read after analysis because analyzeParamFeature creates a fresh ParamFeature; an index
        // set before it would be lost.
        UrlParamIndex urlParamIndex = parameter.getAnnotation(UrlParamIndex.class);
        if (urlParamIndex != null)
        {
            feature.setUrlParamIndex(urlParamIndex.value());
        }
    }

    public Object extractValueFromRequest(DrasazoRequest request)
    {
        // Looked up on every call rather than cached in a field.
        ParamParser parser = ApplicationContext.get(ParamParser.class);
        Object value = null;

        // Null when the parameter has no @UrlParamIndex, in which case each case reads by
        // parameter name.
        Integer urlParamIndex = getUrlParamIndex();

        switch (getParamType())
        {
            case STRING:
                if (urlParamIndex != null)
                {
                    value = parser.parseRequestString(urlParamIndex, request);
                }
                else
                {
                    value = parser.parseRequestString(parameter.getName(), request);
                }
                break;
            case INT:
                if (urlParamIndex != null)
                {
                    value = parser.parseRequestInteger(urlParamIndex, request);
                }
                else
                {
                    value = parser.parseRequestInteger(parameter.getName(), request);
                }
                break;
            case LONG:
                if (urlParamIndex != null)
                {
                    value = parser.parseRequestLong(urlParamIndex, request);
                }
                else
                {
                    value = parser.parseRequestLong(parameter.getName(), request);
                }
                break;
            case DOUBLE:
                if (urlParamIndex != null)
                {
                    value = parser.parseRequestDouble(urlParamIndex, request);
                }
                else
                {
                    value = parser.parseRequestDouble(parameter.getName(), request);
                }
                break;
            case FLOAT:
                // Read through the double parser and then narrowed, e.g. "1.5" gives 1.5d and then
                // 1.5f; a missing value stays null so the default applies below.
                Double d = urlParamIndex != null ? parser.parseRequestDouble(urlParamIndex, request) : parser.parseRequestDouble(parameter.getName(), request);
                value = d == null ? null : d.floatValue();
                break;
            case BOOLEAN:
                if (urlParamIndex != null)
                {
                    value = parser.parseRequestBoolean(urlParamIndex, request);
                }
                else
                {
                    value = parser.parseRequestBoolean(parameter.getName(), request);
                }
                break;
            case DATE:
                if (urlParamIndex != null)
                {
                    value = parser.parseRequestDate(urlParamIndex, request);
                }
                else
                {
                    value = parser.parseRequestDate(parameter.getName(), request);
                }
                break;
            case TIME:
                // TIME is read only by parameter name, even when a URL index was recorded.
                value = parser.parseRequestTime(parameter.getName(), request);
                break;
            case ENUM:
                if (urlParamIndex != null)
                {
                    value = parser.parseRequestEnum(urlParamIndex, parameter.getType(), request);
                }
                else
                {
                    value = parser.parseRequestEnum(parameter.getName(), parameter.getType(), request);
                }
                break;
            // ARRAY, LIST, FILE and POJO are always looked up by parameter name; any
            // @UrlParamIndex is not consulted.
            case ARRAY:
                value = parser.parseRequestArray(parameter.getName(), parameter.getParameterizedType(), getComponentClass(), request);
                break;
            case LIST:
                // A List<UploadFile> receives every uploaded file, whatever the parameter is
                // called.
                if (getComponentClass() == UploadFile.class)
                {
                    // The list comes straight from the parser without using the parameter name or
                    // the request argument.
                    value = parser.getFiles();
                    break;
                }

                value = parser.parseRequestList(parameter.getName(), parameter.getParameterizedType(), getComponentClass(), request);
                break;
            case FILE:
                // The configured upload path is passed to the parser together with the parameter
                // name.
                value = parser.getFile(parameter.getName(), Config.getConfig().configUploadPath());
                break;
            case POJO:
                value = parser.parseRequestObject(parameter.getName(), parameter.getParameterizedType(), request);
                break;
            // Any kind without a case leaves value null, so it receives the type default.
            default:
                break;
        }

        // A missing value is replaced by ClassUtil's default for the declared type; Method.invoke
        // rejects null for primitive parameters.
        if (value == null)
        {
            value = ClassUtil.getDefaultValue(parameter.getType());
        }
        return value;
    }

    /**
     * Removes one leading slash: "/files" becomes "files" and "/" becomes "", while "files" is
     * returned unchanged. uploadPath must be non-null, since startsWith is called on it directly.
     */
    private String getUploadPath(String uploadPath)
    {
        if (uploadPath.startsWith("/"))
        {
            if (uploadPath.length() == 1)
            {
                uploadPath = "";
            }
            else
            {
                uploadPath = uploadPath.substring(1);
            }
        }
        return uploadPath;
    }

    /**
     * Decides the top-level kind first, then the element class for ARRAY and LIST only. Type
     * variables and wildcards throw. Also assigns the field, which the constructor overwrites with
     * the same object.
     */
    private ParamFeature analyzeParamFeature(Type type)
    {
        // Starts from an empty feature, so no setting from an earlier analysis carries over.
        feature = new ParamFeature();

        Class clazz = null;

        // 断言参数类型
        if (type instanceof Class)
        {
            // For example, int.class gives INT and a concrete array class such as String[] is
            // tested by ClassUtil.isArrayType.
            clazz = (Class) type;
            feature.setParamType(analyzeParamType(clazz));
        }
        else if (type instanceof ParameterizedType)
        {
            // For List<Integer> the raw type List decides the kind.
            clazz = (Class) ((ParameterizedType) type).getRawType();

            feature.setParamType(analyzeParamType(clazz));
        }
        else if (type instanceof GenericArrayType)
        {
            // Generic arrays such as T[] are marked ARRAY here and then rejected by
            // analyzeArrayComponentFeatures.
            feature.setParamType(ParamType.ARRAY);
        }
        else
        {
            throw new TypeMismatchException("不支持进行参数转化的类型：" + type);
        }

        // 分析数组或集合的元素类型
        if (feature.getParamType() == ParamType.ARRAY)
        {
            // Element analysis receives the full Type, not the raw class, so generic arrays can be
            // detected and rejected.
            feature.setComponentClass(analyzeArrayComponentFeatures(type));
        }
        else if (feature.getParamType() == ParamType.LIST)
        {
            feature.setComponentClass(analyzeListElementFeatures(type));
        }
        return feature;
    }

    /**
     * Requires exactly one concrete class argument: List<Integer> gives Integer.class; a raw List
     * or List<List<String>> throws.
     */
    private Class analyzeListElementFeatures(Type listType)
    {
        if (!(listType instanceof ParameterizedType))
        {
            // A raw List carries no element class to convert values to, so it is rejected when the
            // action is analysed.
            throw new TypeMismatchException("必须指定具体的泛型类型才可进行参数转化：" + listType);
        }

        ParameterizedType parameterizedType = (ParameterizedType) listType;
        // Only the first type argument is examined.
        Type type = parameterizedType.getActualTypeArguments()[0];
        if (!(type instanceof Class))
        {
            throw new TypeMismatchException("目前不支持List泛型中 还有泛型：" + listType);
        }

        return (Class) type;
    }

    /**
     * int[] gives int.class; a generic array throws.
     */
    private Class analyzeArrayComponentFeatures(Type arrayType)
    {
        // Stays null when the type is neither a Class nor a generic array.
        Class componentType = null;
        if (arrayType instanceof Class)
        {
            // getComponentType strips one level only: int[][] yields int[].class as the element
            // class.
            componentType = ((Class) arrayType).getComponentType();
        }
        else if (arrayType instanceof GenericArrayType)
        {
            throw new TypeMismatchException("目前不支持数组中有泛型类型：" + arrayType);
        }
        return componentType;
    }

    /**
     * Exact type checks come before the enum, array and list checks; any class matched by none of
     * them is bound as POJO.
     */
    private ParamType analyzeParamType(Class clazz)
    {
        // Each check compares with ==, so subclasses never match: java.sql.Timestamp, though a
        // java.util.Date, is not classified as DATE. Boxed and primitive forms map to the same
        // kind.
        if (clazz == String.class)
        {
            return ParamType.STRING;
        }
        else if (clazz == Integer.class || clazz == int.class)
        {
            return ParamType.INT;
        }
        else if (clazz == Double.class || clazz == double.class)
        {
            return ParamType.DOUBLE;
        }
        else if (clazz == Long.class || clazz == long.class)
        {
            return ParamType.LONG;
        }
        else if (clazz == Boolean.class || clazz == boolean.class)
        {
            return ParamType.BOOLEAN;
        }
        else if (clazz == Float.class || clazz == float.class)
        {
            return ParamType.FLOAT;
        }
        else if (clazz == Date.class)
        {
            return ParamType.DATE;
        }
        else if (clazz == Time.class)
        {
            return ParamType.TIME;
        }
        else if (clazz == UploadFile.class)// 单个文件
        {
            return ParamType.FILE;
        }
        else if (clazz == File.class)// 不支持file
        {
            // java.io.File parameters are rejected when the action is analysed, not on each
            // request.
            throw new TypeMismatchException("请使用" + UploadFile.class.getCanonicalName() + "代替 File 来读取文件");
        }
        else if (clazz.isEnum())
        {
            // Enums are checked before the array and list tests, and the declared enum class is
            // later passed to the parser.
            return ParamType.ENUM;
        }
        else if (ClassUtil.isArrayType(clazz))
        {
            return ParamType.ARRAY;
        }
        else if (ClassUtil.isListType(clazz))
        {
            return ParamType.LIST;
        }
        // Anything not matched above, including user-defined beans and Map types, is bound as an
        // object by parseRequestObject.
        return ParamType.POJO;
    }

    public Parameter getParameter()
    {
        return parameter;
    }

    public Integer getUrlParamIndex()
    {
        // Null unless the parameter carries @UrlParamIndex.
        return feature.getUrlParamIndex();
    }

    public ParamType getParamType()
    {
        return feature.getParamType();
    }

    public Class getComponentClass()
    {
        // Non-null only for ARRAY and LIST kinds.
        return feature.getComponentClass();
    }

    /**
     * Mutable holder filled during analysis; ParamInfo exposes only read access to it.
     */
    private static class ParamFeature
    {
        /**
         * Boxed so that "no URL position" can be told apart from position 0.
         */
        private Integer urlParamIndex;

        private ParamType paramType;

        /**
         * Element class of an array or List, used by the parser to convert each element.
         */
        private Class componentClass;

        public ParamType getParamType()
        {
            return paramType;
        }

        public void setParamType(ParamType paramType)
        {
            this.paramType = paramType;
        }

        public Integer getUrlParamIndex()
        {
            return urlParamIndex;
        }

        public void setUrlParamIndex(Integer urlParamIndex)
        {
            this.urlParamIndex = urlParamIndex;
        }

        public Class getComponentClass()
        {
            return componentClass;
        }

        public void setComponentClass(Class componentClass)
        {
            this.componentClass = componentClass;
        }
    }

}
