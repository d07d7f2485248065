/*
 * Holds the current user's rights list and expiry map for the whole process. Each setter replaces
 * the whole collection and turns null into an empty one, so a setter never leaves a null behind.
 */
package rights;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前用户的权益：拥有的权益类型与各类型的到期时间
 */
public class RightsManager {
    private static final RightsManager instance = new RightsManager();

    public List<Integer> myRightsTypeList = new ArrayList<>();
    private Map<String, Long> rightsInfo = new HashMap<>();

    public static RightsManager getInstance() {
        return instance;
    }

    public List<Integer> getMyRightsTypeList() {
        return myRightsTypeList;
    }

    public void setRights(List<Integer> rights) {
        // The list passed in is stored as is, so later changes the caller makes to it show through
        // getMyRightsTypeList.
        myRightsTypeList = rights != null ? rights : new ArrayList<>();
    }

    public Map<String, Long> getRightsInfo() {
        return rightsInfo;
    }

    public void setRightsInfo(Map<String, Long> info) {
        rightsInfo = info != null ? info : new HashMap<>();
    }
}
