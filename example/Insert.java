/*
 * Calls PiUtil.test, then prints PiUtil.insert's result for the four command-line arguments.
 */
import com.velvivio.pi.PiUtil;

public class Insert {

	public static void main(String[] args) {
		PiUtil.test();
		System.out.println(PiUtil.insert(args[0], Long.valueOf(args[1]), args[2], args[3]));
	}

}
