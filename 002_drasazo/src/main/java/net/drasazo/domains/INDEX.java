package net.drasazo.domains;

/**
 * Index kind names; only the plain index value is lower-case.
 */
public class INDEX {
    public static final String INDEX = "index";
    public static final String UNIQUE = "UNIQUE";
    public static final String FULLTEXT = "FULLTEXT";
}
