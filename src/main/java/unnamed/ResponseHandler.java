/*
 * Fills MradControl's response map with two entries for each matching line, both holding the id
 * word.
 */
package unnamed;

/**
 * Records the replies to GetStatus: each "ReportState <id> <key>=<value>" line marks GetStatus
 * and its key as answered.
 */
class ResponseHandler {
	final MradControl owner;

	ResponseHandler(MradControl owner) {
		this.owner = owner;
	}

	void handle(String line) {
		String[] words = line.split(" ", 3);
		if (words.length == 3 && "ReportState".equals(words[0])) {
			owner.responses.put("GetStatus", words[1]);
			// For "ReportState 7 Volume=40" this stores Volume mapped to 7, beside GetStatus
			// mapped to 7; a key with no "=" is stored whole.
			owner.responses.put(words[2].split("=")[0].trim(), words[1]);
		}
	}
}
