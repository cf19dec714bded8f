package unnamed;

/**
 * Locale identifiers; apply chooses between these by the language text.
 */
public enum Language {
   fr_FR,
   en_US;
}
