package net.drasazo.example.domain;

import net.drasazo.domains.Domain;

/** Table ExNote, made at start by ExampleInit. */
public class ExNote extends Domain {
	public Integer id;
	public String text;
}
