/*
 * ExceptionMapper must look through an Error to its FileNotFoundException cause and pick the
 * IOException mapping, 2, over the broader Exception mapping, 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Test;

public class ExceptionMapperTest {

    @Test
    public void mapsAWrappedExceptionByItsCauseToTheMostSpecificMapping() {
        ExceptionMapper mapper = new ExceptionMapper().addMapping(Exception.class, 1).addMapping(IOException.class, 2);

        assertEquals(Integer.valueOf(2), mapper.mapThrowable(new Error(new FileNotFoundException())));
    }
}
