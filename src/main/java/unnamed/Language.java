package unnamed;

/**
 * Locale identifiers; apply chooses between these by the language2 text.
 */
public enum Language {
   fr_FR,
   en_US;
}
