/*
 * Shows the signed-in user's name, mobile, email, branch code, city, state and pincode in the
 * activity_userdetails layout, taking them from the user object that BaseActivity provides. When
 * there is no user, or the user has no company ID, it calls clearUserData instead of filling the
 * views.
 */
package inspection.cartrade.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.meltevel.inspection.R;

import inspection.cartrade.dao.InsuranceCompanyDao;

import java.util.ArrayList;

public class UserDetailsActivity extends BaseActivity {
    AdroidApplication app;
    ArrayList<InsuranceCompanyDao> companies =new ArrayList<InsuranceCompanyDao>();
    ArrayList<InsuranceCompanyDao> companiesRo = new ArrayList<InsuranceCompanyDao>();
    ArrayList<InsuranceCompanyDao> companiesBranch = new ArrayList<InsuranceCompanyDao>();
    ArrayList<InsuranceCompanyDao> agents = new ArrayList<InsuranceCompanyDao>();

    @Override
    protected int getLayoutResourceId() {
        // BaseActivity inflates this layout, so the findViewById lookups in onCreate depend on
        // these IDs existing in it.
        return R.layout.activity_userdetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentChild(this);
        app= (AdroidApplication)getApplication();
        app.getDbManager();
        // A null company ID counts the same as no user, so a partly loaded record is cleared
        // rather than shown.
        if(user!=null&&user.getCompanyid()!=null){
            TextView tv_name=findViewById(R.id.name);
            tv_name.setText(user.getNAME());
            TextView tv_mobile=findViewById(R.id.mobile);
            tv_mobile.setText(user.getMOBILE());
            TextView tv_email=findViewById(R.id.email);
            tv_email.setText(user.getEMAIL());
            TextView tv_branch=findViewById(R.id.branch);
            tv_branch.setText(user.getUSERBRANCHCODE());
            TextView tv_city=findViewById(R.id.City);
            tv_city.setText(user.getCITY());
            TextView tv_state=findViewById(R.id.State);
            tv_state.setText(user.getSTATE());
            TextView tv_pincode=findViewById(R.id.Pincode);
            tv_pincode.setText(user.getPINCODE());
        }
        else{
            clearUserData();
        }

    }
}
