/*
 * Rewrites a string by running five regular expressions in turn, each one targeting a '<' that
 * starts script tags, eval( or expression( calls, script-scheme URLs, or on...= handler
 * attributes. Each row of the rule table holds a regex, its flags and its replacement text. The
 * rows are compiled once, on first use, into PatternItem objects kept in a static list.
 */
package net.drasazo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * xss远程脚本注入漏洞过滤
 */
public class XssFilterUtil {

    private static List<PatternItem> patterns = null;

    /**
     * Every pattern matches only a single '<'. The rest sits in a zero-width lookahead, so a
     * replacement swaps that one character and leaves the tag text after it.
     */
    private static List<Object[]> getXssPatternList() {
        List<Object[]> ret = new ArrayList<Object[]>();
        // Avoid anything between script tags
        ret.add(new Object[] {
                "<(?=(?:no)?script[^>]*)",
                Pattern.CASE_INSENSITIVE,
                "＜" });
        
        //avoid eval(...) expressions
        ret.add(new Object[] {
                "<(?=[^<]+eval\\((?:.*?)\\))",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL,
                "＜" });
        
        // avoid expression(...) expressions
        ret.add(new Object[] {
                "<(?=[^<]+expression\\((?:.*?)\\))",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL,
                "＜" });        
        
        // avoid javascript:... expressions
        ret.add(new Object[] {
                "<(?=[^<]+(?:javascript:|vbscript:|view-source:)+)",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL,
                "＜" });

        // avoid on...= event handler attributes (onload=, onmouseout=, oninput=, ...)
        ret.add(new Object[] {
                "<(?=[^<]+\\bon\\w+\\s*=.+)",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL,
                "＜" });
        return ret;
    }

    private static List<PatternItem> getPatterns() {
        // The compiled list is built on the first call and reused after that.
        if (patterns == null) {
            List<PatternItem> list = new ArrayList<PatternItem>();
            String regex = null;
            Integer flag = null;
            String replacement = null;
            for (Object[] arr : getXssPatternList()) {
                regex = (String) arr[0];
                flag = (Integer) arr[1];
                replacement = (String) arr[2];
                // The flags value is unboxed from the row's second slot, so each row must hold a
                // String, an Integer and a String in that order.
                Pattern pattern = Pattern.compile(regex, flag.intValue());
                list.add(new PatternItem(pattern, replacement));
            }
            patterns = list;
        }
        return patterns;
    }


   /**
    * Null or blank input is returned unchanged. Otherwise each pattern runs on the output of the
    * previous one, and replaceAll changes every match, not just the first one that find located.
    */
   public static String stripXss(String value) {
       if (StringUtil.isNotBlank(value)) {
           Matcher matcher = null;
           for (PatternItem item : getPatterns()) {
               matcher = item.pattern.matcher(value);
               if (matcher.find()) {
                   String group = matcher.group();
                   if (StringUtil.isBlank(group))
                       continue;
                   value = matcher.replaceAll(item.replacement);
               }
           }
       }
       return value;
    }

    /**
     * Pairs a compiled pattern with the text that replaces each of its matches.
     */
    private static class PatternItem {
        Pattern pattern;
        String replacement;

        public PatternItem(Pattern pattern, String replacement) {
            this.pattern = pattern;
            this.replacement = replacement;
        }
    }

    /**
     * Prints the sample markup after filtering, so the effect of the rules can be checked by hand.
     */
    public static void main(String[] args) {
      String input = "<script >var a = 1;</script><script src=''><a href='javascript:eval(1>2)'><p><img src='' onerror=alert(1) /></p><p><img></img><p>";
      System.out.println(stripXss(input));
    }
}
