/*
 * Wraps a list of InsuranceCompanyDao values so that Gson can read a JSON object whose companies
 * key holds an array.
 */
package inspection.cartrade.dao;

import java.util.List;

public class InsuranceCompanyList {
    List<InsuranceCompanyDao>companies;


    public List<InsuranceCompanyDao> getCompanies() {
        return companies;
    }

    public void setCompanies(List<InsuranceCompanyDao> companies) {
        this.companies = companies;
    }
}
