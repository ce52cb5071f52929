import com.raltafen.acrs.cda.nomenclature.Code;
import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.acrs.cda.nomenclature.sax.SAXLoader;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Loads the nomenclature file named first, prints it, then looks up the code string given second.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		try (InputStream in = new FileInputStream(args[0])) {
			Nomenclature n = new SAXLoader().load(in);
			System.out.println(n.getCodeSystem() + " " + n.getCodeSystemName());
			for (Code c : n.getCodes()) {
				System.out.println(c);
			}
			System.out.println(args[1] + " -> " + n.getCode(args[1]));
		}
	}
}
