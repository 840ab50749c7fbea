package cn.com.talvonia.servyouzhuhai.comon.net.aes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESCryptTest {

    @Test
    public void aSeedThatIsNotAKeyEncryptsAndDecryptsOnACurrentSdk() throws Exception {
        // 11 bytes: the key is drawn from SHA1PRNG seeded with it, which needs no Crypto provider
        String sent = AESCrypt.getInstance().encrypt("bureau-seed", "{\"nsrsbh\":\"91440400\"}");
        assertNotEquals("{\"nsrsbh\":\"91440400\"}", sent);
        assertEquals("{\"nsrsbh\":\"91440400\"}", AESCrypt.getInstance().decrypt("bureau-seed", sent));
    }
}
