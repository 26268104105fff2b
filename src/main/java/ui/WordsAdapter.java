package ui;

/**
 * Adapter of a word list. The main screen declares one and lists its words with its own adapter.
 */
public class WordsAdapter {
}
